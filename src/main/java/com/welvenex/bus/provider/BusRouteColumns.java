package com.welvenex.bus.provider;

import android.net.Uri;

/**
 * The bus_routes table of the app's content provider.
 */
public final class BusRouteColumns {
    public static final String[] PROJECTION = {"_id", "number", "name"};

    /**
     * Adds the table name as one segment under the provider's authority URI.
     */
    public static Uri buildUri(Uri authorityUri) {
        return Uri.withAppendedPath(authorityUri, "bus_routes");
    }
}
