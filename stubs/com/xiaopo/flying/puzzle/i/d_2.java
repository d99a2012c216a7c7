/*
 * Replaces com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout of the flying-puzzle library (not
 * served), under the obfuscated name the app calls: the base of layouts whose cut lines are tilted.
 */
package com.xiaopo.flying.puzzle.i;

public abstract class d_2 extends com.xiaopo.flying.puzzle.d_2 {
}
