/*
 * Holds one compile-time integer constant named for an item touch helper's previous elevation.
 */
package android.support.v7.e;

public final class c_2 {
    public static final int item_touch_helper_previous_elevation = 2131492870;
}
