/*
 * Registers this application's URI patterns and their match codes on the inherited static matcher
 * when the class loads, so the parent provider can route stop, route, direction and route-stop
 * requests made under this authority.
 */
package com.evrino.busatbt.provider;

import com.welvenex.bus.provider.BusContentProvider;

public class BusAppProvider extends BusContentProvider {
    public static final String AUTHORITY = "com.evrino.busatbt";

    static {
        // The hundreds digit of each code picks the table (1 stops, 2 routes, 3 directions, 4
        // route stops) and the low digits pick the form; # matches only a numeric segment and *
        // matches any one segment.
        sUriMatcher.addURI(AUTHORITY, "bus_stops", 100);
        sUriMatcher.addURI(AUTHORITY, "bus_stops/#", 101);
        sUriMatcher.addURI(AUTHORITY, "bus_stops/lookup/*", 102);
        sUriMatcher.addURI(AUTHORITY, "bus_stops/reorder/*/*", 103);
        sUriMatcher.addURI(AUTHORITY, "bus_stops/favorite", 104);
        sUriMatcher.addURI(AUTHORITY, "bus_routes", 200);
        sUriMatcher.addURI(AUTHORITY, "bus_routes/#", 201);
        sUriMatcher.addURI(AUTHORITY, "route_dirs", 300);
        sUriMatcher.addURI(AUTHORITY, "route_dirs/lookup/*", 301);
        sUriMatcher.addURI(AUTHORITY, "route_stops", 400);
        sUriMatcher.addURI(AUTHORITY, "route_stops/lookup/*", 401);
    }
}
