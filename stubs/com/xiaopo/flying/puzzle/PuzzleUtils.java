/*
 * Replaces PuzzleUtils, the layout catalogue that came with the flying-puzzle library (not served):
 * every template the model screen shows, and the way back from (type, piece count, theme id) to a
 * template.
 */
package com.xiaopo.flying.puzzle;

import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PuzzleUtils {

    /**
     * Themes for 1 to 9 pieces: first 0 (rows) or 1 (columns), then the piece count of each row
     * or column, in order.
     */
    private static final int[][][] THEMES = {
            {{0, 1}},
            {{0, 1, 1}, {1, 1, 1}},
            {{0, 1, 1, 1}, {1, 1, 1, 1}, {0, 1, 2}, {0, 2, 1}, {1, 1, 2}, {1, 2, 1}},
            {{0, 2, 2}, {0, 1, 3}, {1, 1, 3}, {0, 3, 1}, {1, 3, 1}, {0, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {0, 1, 2, 1}},
            {{0, 2, 3}, {0, 3, 2}, {1, 2, 3}, {1, 3, 2}, {0, 2, 1, 2}, {1, 2, 1, 2}, {0, 1, 3, 1}},
            {{0, 3, 3}, {1, 3, 3}, {0, 2, 2, 2}, {1, 2, 2, 2}, {0, 1, 2, 3}, {0, 3, 2, 1}},
            {{0, 3, 1, 3}, {1, 3, 1, 3}, {0, 2, 3, 2}, {1, 2, 3, 2}, {0, 3, 4}, {0, 4, 3}},
            {{0, 4, 4}, {1, 4, 4}, {0, 3, 2, 3}, {1, 3, 2, 3}, {0, 2, 2, 2, 2}},
            {{0, 3, 3, 3}, {0, 4, 1, 4}, {1, 4, 1, 4}, {0, 2, 3, 4}, {0, 2, 2, 2, 3}},
    };

    /** Slant layouts take the first themes of each piece count from 2 up. */
    private static final int SLANT_THEMES = 3;

    private PuzzleUtils() {
    }

    /** All layouts, by piece count; for each count the straight ones, then the slant ones. */
    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int count = 1; count <= THEMES.length; count++) {
            for (int theme = 0; theme < THEMES[count - 1].length; theme++) {
                layouts.add(new NumberStraightLayout(count, theme));
            }
            for (int theme = 0; count > 1 && theme < Math.min(SLANT_THEMES, THEMES[count - 1].length); theme++) {
                layouts.add(new NumberSlantLayout(count, theme));
            }
        }
        return layouts;
    }

    /** The layout for a type (0 slant, else straight), piece count and theme id. */
    public static PuzzleLayout getPuzzleLayout(int type, int pieceCount, int themeId) {
        return type == 0 ? new NumberSlantLayout(pieceCount, themeId) : new NumberStraightLayout(pieceCount, themeId);
    }

    /** Cuts the layout after its theme; slant layouts get tilted lines. */
    public static void build(PuzzleLayout layout, int pieceCount, int themeId) {
        int[] theme = THEMES[pieceCount - 1][themeId];
        layout.build(Arrays.copyOfRange(theme, 1, theme.length), theme[0] == 1,
                layout instanceof SlantPuzzleLayout);
    }
}
