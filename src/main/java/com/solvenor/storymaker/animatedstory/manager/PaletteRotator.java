/*
 * Cycles a palette of color strings through fixed reorderings and returns a new list on each call.
 * setColors sets how many reorderings are used and restarts the cycle.
 */
package com.solvenor.storymaker.animatedstory.manager;

import java.util.ArrayList;
import java.util.List;

public class PaletteRotator {
    private static final String BLACK_COLOR = "#000000";
    private static final String WHITE_COLOR = "#ffffff";
    private static final String WHITE_COLOR_UPPER = "#FFFFFF";
    /**
     * Each row picks colors by index, and -1 becomes black. With colors [A, B, C, #ffffff] and six
     * orders in use, the fifth call returns [A, C, #ffffff, #000000].
     */
    private static final int[][] PALETTE_ORDERS = new int[][]{
            {0, 1, 2, 3},
            {0, 1, 3, 2},
            {0, 2, 3, 1},
            {1, 2, 3, 0},
            {0, 2, 3, -1},
            {1, 2, 3, -1},
    };
    private List<String> colors;
    private List<String> currentPalette;
    private int index = -1;
    private int paletteSize = 4;

    /**
     * Returns null until colors is non-empty. Otherwise it wraps index back to 0 after paletteSize
     * calls.
     */
    public List<String> nextPalette() {
        if (colors == null || colors.size() == 0) {
            return null;
        }
        index++;
        if (index >= paletteSize) {
            index = 0;
        }
        int[] order = PALETTE_ORDERS[index];
        currentPalette = new ArrayList<>();
        for (int i : order) {
            if (i < 0) {
                currentPalette.add(BLACK_COLOR);
            } else {
                currentPalette.add(colors.get(i));
            }
        }
        return currentPalette;
    }

    /**
     * Reads colors.get(3), so a non-empty list needs at least four entries. A white fourth color
     * enables the two rows that end with black.
     */
    public void setColors(List<String> colors) {
        this.colors = colors;
        if (colors == null || colors.size() == 0) {
            return;
        }
        if (WHITE_COLOR.equals(colors.get(3)) || WHITE_COLOR_UPPER.equals(colors.get(3))) {
            this.paletteSize = 6;
        } else {
            this.paletteSize = 4;
        }

        this.index = -1;
    }
}
