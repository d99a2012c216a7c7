/*
 * Replaces com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout of the flying-puzzle library
 * (not served): a slant layout chosen by piece count and theme id from the catalogue PuzzleUtils.
 */
package com.xiaopo.flying.puzzle.layout.slant;

import com.xiaopo.flying.puzzle.PuzzleUtils;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

public class NumberSlantLayout extends SlantPuzzleLayout {

    private final int theme;

    public NumberSlantLayout(int pieceCount, int theme) {
        this.theme = theme;
        PuzzleUtils.build(this, pieceCount, theme);
    }

    /** Theme id. */
    public int getTheme() {
        return theme;
    }
}
