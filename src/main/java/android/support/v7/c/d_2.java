/*
 * Groups four compile-time integer constants named for the base, default, dark and light card view
 * styles.
 */
package android.support.v7.c;

public final class d_2 {
    public static final int Base_CardView = 2131296406;
    public static final int CardView = 2131296392;
    public static final int CardView_Dark = 2131296450;
    public static final int CardView_Light = 2131296451;
}
