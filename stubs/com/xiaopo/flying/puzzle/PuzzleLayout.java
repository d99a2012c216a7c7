/*
 * Replaces com.xiaopo.flying.puzzle.PuzzleLayout of the flying-puzzle library (not served): a
 * collage template of pieces inside the unit square.
 */
package com.xiaopo.flying.puzzle;

import java.util.ArrayList;
import java.util.List;

public abstract class PuzzleLayout {

    /** Each piece is a convex polygon, x/y pairs in the unit square. */
    private final List<float[]> pieces = new ArrayList<>();

    /** Number of pieces. */
    public int getAreaCount() {
        return pieces.size();
    }

    public float[] getPiece(int index) {
        return pieces.get(index);
    }

    /**
     * Splits the unit square into rows, top to bottom, row r into counts[r] equal columns;
     * transposed, the rows become columns. With slant, every cut line is tilted, alternately
     * one way and the other, by at most a fifth of a row or column.
     */
    protected void build(int[] counts, boolean transpose, boolean slant) {
        pieces.clear();
        int rows = counts.length;
        float s = slant ? 0.2f / rows : 0f;
        float[] rest = {0, 0, 1, 0, 1, 1, 0, 1};
        for (int r = 0; r < rows; r++) {
            float[] row = rest;
            if (r < rows - 1) {
                float y = (r + 1f) / rows, d = r % 2 == 0 ? s : -s;
                float[][] halves = split(rest, 0, y - d, 1, y + d);
                row = halves[0];
                rest = halves[1];
            }
            int cols = counts[r];
            float t = slant ? 0.2f / cols : 0f;
            float top = (float) r / rows, bottom = (r + 1f) / rows;
            for (int c = 0; c < cols; c++) {
                float[] piece = row;
                if (c < cols - 1) {
                    float x = (c + 1f) / cols, d = (c + r) % 2 == 0 ? t : -t;
                    float[][] halves = split(row, x + d, top, x - d, bottom);
                    piece = halves[1];
                    row = halves[0];
                }
                pieces.add(transpose ? swapXY(piece) : piece);
            }
        }
    }

    /**
     * Cuts a convex polygon by the line through (ax, ay) and (bx, by): first the part on the
     * negative side (above a cut drawn left to right, right of one drawn top to bottom).
     */
    private static float[][] split(float[] poly, float ax, float ay, float bx, float by) {
        List<Float> first = new ArrayList<>(), second = new ArrayList<>();
        int n = poly.length / 2;
        for (int i = 0; i < n; i++) {
            float cx = poly[2 * i], cy = poly[2 * i + 1];
            float nx = poly[2 * ((i + 1) % n)], ny = poly[2 * ((i + 1) % n) + 1];
            float sc = (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
            float sn = (bx - ax) * (ny - ay) - (by - ay) * (nx - ax);
            if (sc <= 0) {
                first.add(cx);
                first.add(cy);
            }
            if (sc >= 0) {
                second.add(cx);
                second.add(cy);
            }
            if (sc < 0 && sn > 0 || sc > 0 && sn < 0) {
                float f = sc / (sc - sn), ix = cx + f * (nx - cx), iy = cy + f * (ny - cy);
                first.add(ix);
                first.add(iy);
                second.add(ix);
                second.add(iy);
            }
        }
        return new float[][]{toArray(first), toArray(second)};
    }

    private static float[] toArray(List<Float> list) {
        float[] array = new float[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    private static float[] swapXY(float[] poly) {
        float[] swapped = new float[poly.length];
        for (int i = 0; i < poly.length; i += 2) {
            swapped[i] = poly[i + 1];
            swapped[i + 1] = poly[i];
        }
        return swapped;
    }
}
