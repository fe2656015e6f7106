package com.welvenex.bus.provider;

import android.net.Uri;

/**
 * The route_stops table of the app's content provider.
 */
public final class BusRouteStopColumns {
    /**
     * Follows the CREATE TABLE column order, so cursor indexes 0 to 4 match it.
     */
    public static final String[] PROJECTION = {"_id", "route", "direction", "stop_id", "stop_name"};

    public static Uri buildUri(Uri authorityUri) {
        return Uri.withAppendedPath(authorityUri, "route_stops");
    }
}
