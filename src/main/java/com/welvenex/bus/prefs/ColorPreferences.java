/*
 * Stores color choices as palette indexes in the default SharedPreferences and turns them into
 * color values through ThemeColors; item and darker colors read the same saved index and differ
 * only in variant.
 */
package com.welvenex.bus.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvenex.bus.theme.ColorVariant;
import com.welvenex.bus.theme.ThemeColors;

public class ColorPreferences {

    public static int getColorIndex(Context context, String colorKey) {
        int index = getPrefs(context).getInt(colorKey, -1);
        // -1 marks an unset key: an unset item_color_index reads as 3, and any other unset key as
        // 5.
        if (index == -1) {
            if ("item_color_index".equals(colorKey)) {
                index = 3; // default for item_color_index
            } else {
                index = 5; // default for any other key
            }
        }
        return index;
    }

    public static int getColor(Context context, String colorKey, ColorVariant variant) {
        int index = getColorIndex(context, colorKey);
        // Resolves the variant and index to a color resource, then returns that resource's color
        // value.
        return context.getResources().getColor(ThemeColors.getColorRes(variant, index));
    }

    protected static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveInt(Context context, String pKey, int value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putInt(pKey, value);
        // commit writes synchronously on the calling thread.
        edit.commit();
    }

    public static int getItemColor(Context context) {
        return getColor(context, "item_color_index", ColorVariant.ITEM);
    }

    public static int getDarkerColor(Context context) {
        return getColor(context, "item_color_index", ColorVariant.DARKER);
    }
}
