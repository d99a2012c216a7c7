/*
 * Replaces com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout of the flying-puzzle library (not
 * served): the base of layouts whose cut lines are tilted.
 */
package com.xiaopo.flying.puzzle.slant;

import com.xiaopo.flying.puzzle.PuzzleLayout;

public abstract class SlantPuzzleLayout extends PuzzleLayout {
}
