/*
 * Replaces com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout of the flying-puzzle library
 * (not served), under the obfuscated name the app calls: a slant layout chosen by piece count and
 * theme id from the catalogue g_2.
 */
package com.xiaopo.flying.puzzle.h.a;

import com.xiaopo.flying.puzzle.g_2;
import com.xiaopo.flying.puzzle.i.d_2;

public class a extends d_2 {

    private final int theme;

    public a(int pieceCount, int theme) {
        this.theme = theme;
        g_2.build(this, pieceCount, theme);
    }

    /** Theme id. */
    public int v() {
        return theme;
    }
}
