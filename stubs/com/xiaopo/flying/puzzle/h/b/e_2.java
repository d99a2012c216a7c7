/*
 * Replaces com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout of the flying-puzzle
 * library (not served), under the obfuscated name the app calls: a layout of straight cuts chosen
 * by piece count and theme id from the catalogue g_2.
 */
package com.xiaopo.flying.puzzle.h.b;

import com.xiaopo.flying.puzzle.d_2;
import com.xiaopo.flying.puzzle.g_2;

public class e_2 extends d_2 {

    private final int theme;

    public e_2(int pieceCount, int theme) {
        this.theme = theme;
        g_2.build(this, pieceCount, theme);
    }

    /** Theme id. */
    public int x() {
        return theme;
    }
}
