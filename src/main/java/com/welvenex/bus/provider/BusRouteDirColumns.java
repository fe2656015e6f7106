package com.welvenex.bus.provider;

import android.net.Uri;

/**
 * The route_dirs table of the app's content provider.
 */
public final class BusRouteDirColumns {
    /**
     * Built the same way as BusRouteColumns: the table name as one segment.
     */
    public static Uri buildUri(Uri authorityUri) {
        return Uri.withAppendedPath(authorityUri, "route_dirs");
    }
}
