/*
 * Replaces com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout of the flying-puzzle
 * library (not served): a layout of straight cuts chosen by piece count and theme id from the
 * catalogue PuzzleUtils.
 */
package com.xiaopo.flying.puzzle.layout.straight;

import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;

public class NumberStraightLayout extends PuzzleLayout {

    private final int theme;

    public NumberStraightLayout(int pieceCount, int theme) {
        this.theme = theme;
        PuzzleUtils.build(this, pieceCount, theme);
    }

    /** Theme id. */
    public int getTheme() {
        return theme;
    }
}
