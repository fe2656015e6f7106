/*
 * Builds stops from a cursor over the master db. Each stop's distance to the given location is
 * computed once, while the rows are read. compareTo orders stops by that stored distance, so
 * sorting the list from fromCursor puts the closest stop first. distanceTo measures afresh with
 * Location.distanceBetween for any location passed in.
 */
package com.evrino.nextbuslib.model;

import android.database.Cursor;
import android.location.Location;

import com.welvenex.bus.model.IStopLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * A stop of the master db with its position; stops sort by their distance to the location they
 * were read for.
 */
public class StopLocation implements IStopLocation, Comparable<StopLocation> {
    private String code;
    private String name;
    private double latitude;
    private double longitude;
    /**
     * Metres to the location given to fromCursor, fixed at read time; only compareTo uses it.
     */
    private float distance;

    public static List<StopLocation> fromCursor(Cursor cursor, Location location) {
        List<StopLocation> stops = new ArrayList<>();
        // Reads every remaining row from the cursor's current position; fromCursor does not close
        // the cursor.
        while (cursor.moveToNext()) {
            StopLocation stop = new StopLocation();
            stop.code = cursor.getString(cursor.getColumnIndexOrThrow("stop_code"));
            stop.name = cursor.getString(cursor.getColumnIndexOrThrow("stop_name"));
            stop.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("stop_lat"));
            stop.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("stop_lon"));
            stop.distance = stop.distanceTo(location);
            stops.add(stop);
        }
        return stops;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public float distanceTo(Location from) {
        // distanceBetween writes the distance in metres into results[0]; a one-element array asks
        // for nothing more than the distance.
        float[] results = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), latitude, longitude, results);
        return results[0];
    }

    @Override
    public int compareTo(StopLocation other) {
        // Orders by ascending stored distance, so a stop 120 m away sorts before one 450 m away.
        return Float.compare(distance, other.distance);
    }
}
