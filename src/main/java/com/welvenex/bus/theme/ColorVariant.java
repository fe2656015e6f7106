/*
 * Chooses which palette ThemeColors.getColorRes reads a colour from.
 */
package com.welvenex.bus.theme;

public enum ColorVariant {
    ITEM, DARKER
}
