/*
 * Groups three compile-time integer constants named for card view shadow inset, default elevation
 * and default corner radius.
 */
package android.support.v7.c;

public final class c_2 {
    public static final int cardview_compat_inset_shadow = 2131230795;
    public static final int cardview_default_elevation = 2131230796;
    public static final int cardview_default_radius = 2131230797;
}
