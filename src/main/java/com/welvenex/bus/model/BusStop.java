package com.welvenex.bus.model;

import android.database.Cursor;

import java.util.List;

/**
 * A stop of the app's bus_stops table with the routes predicted at it.
 */
public class BusStop {
    private String code;
    private String name;
    /**
     * Has no setter; it is set only from a row.
     */
    private String alias;
    /**
     * Not read from the row; it stays null until setBusRoutes.
     */
    private List<BusRoute> busRoutes;

    /**
     * Reads the cursor's first row and closes it; null when it has none.
     */
    public static BusStop fromCursor(Cursor cursor) {
        BusStop busStop = null;
        // Only the first row is read, and any further rows are ignored.
        if (cursor.moveToFirst()) {
            busStop = new BusStop();
            busStop.readRow(cursor);
        }
        // Closed on both paths, so callers must not reuse the cursor.
        cursor.close();
        return busStop;
    }

    /**
     * Reads the code, name and alias of the cursor's current bus_stops row.
     */
    void readRow(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndexOrThrow("code"));
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        alias = cursor.getString(cursor.getColumnIndexOrThrow("alias"));
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public List<BusRoute> getBusRoutes() {
        return busRoutes;
    }

    public void setBusRoutes(List<BusRoute> busRoutes) {
        this.busRoutes = busRoutes;
    }
}
