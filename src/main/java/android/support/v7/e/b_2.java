/*
 * Groups three compile-time integer constants named for item touch helper drag scrolling per frame
 * and the swipe escape velocity limits.
 */
package android.support.v7.e;

public final class b_2 {
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230824;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131230825;
    public static final int item_touch_helper_swipe_escape_velocity = 2131230826;
}
