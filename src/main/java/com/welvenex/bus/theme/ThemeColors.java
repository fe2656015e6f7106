/*
 * Maps a variant and a palette index to a colour resource id: DARKER reads the darker palette, and
 * ITEM or null reads the item palette.
 */
package com.welvenex.bus.theme;

import com.welvenex.bus.R;

/**
 * The palettes a colour index picks from, one per variant.
 */
public class ThemeColors {
    private static final int[] ITEM = {R.color.item_0, R.color.item_1, R.color.item_2, R.color.item_3,
            R.color.item_4, R.color.item_5};
    private static final int[] DARKER = {R.color.darker_0, R.color.darker_1, R.color.darker_2, R.color.darker_3,
            R.color.darker_4, R.color.darker_5};

    public static int getColorRes(ColorVariant variant, int index) {
        // Index must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
        return (variant == ColorVariant.DARKER ? DARKER : ITEM)[index];
    }
}
