package com.welvenex.bus.provider;

import android.net.Uri;

/**
 * The bus_stops table of the app's content provider.
 */
public final class BusStopColumns {
    public static final String[] PROJECTION = {"_id", "code", "name", "favorite", "alias"};

    public static Uri buildUri(Uri authorityUri) {
        return Uri.withAppendedPath(authorityUri, "bus_stops");
    }

    /**
     * A stop's lookup URI under the table's URI.
     */
    public static Uri buildUri(Uri uri, String code) {
        // appendPath encodes the code as one segment. The provider binds the last segment as the
        // code's value.
        return uri.buildUpon().appendPath("lookup").appendPath(code).build();
    }
}
