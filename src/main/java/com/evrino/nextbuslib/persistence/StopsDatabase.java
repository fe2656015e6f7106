/*
 * An SQLite helper for stops.db. When the file is first created, it builds the stops table and
 * loads it line by line from the comma-separated stops.txt asset, picking five columns by their
 * names in the header. After that, callers only read from it, through a bounding-box query on
 * latitude and longitude. getInstance keeps one helper per application context.
 */
package com.evrino.nextbuslib.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * The master db: every stop of the agency, filled on creation from the GTFS stops file in assets.
 */
public class StopsDatabase extends SQLiteOpenHelper {
    /**
     * The order here does not matter, because each column is found in the file by its name in the
     * header.
     */
    private static final String[] COLUMNS = {"stop_id", "stop_code", "stop_name", "stop_lat", "stop_lon"};
    private static StopsDatabase sInstance;
    private final Context mContext;

    private StopsDatabase(Context context) {
        super(context, "stops.db", null, 1);
        mContext = context;
    }

    /**
     * One instance for the application it is asked for.
     */
    public static synchronized StopsDatabase getInstance(Context context) {
        // Compares against the application context, so callers may pass any context; a different
        // application context replaces the cached instance.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new StopsDatabase(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE stops (stop_id TEXT, stop_code TEXT, stop_name TEXT, stop_lat REAL, stop_lon REAL)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open("stops.txt"), "UTF-8"));
            // The header decides each field's position, so the file's columns may come in any
            // order. For example, the header stop_id,stop_code,stop_name,... maps stop_name to
            // index 2. Every name in COLUMNS must appear in the header.
            List<String> header = Arrays.asList(reader.readLine().trim().split(","));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",");
                ContentValues values = new ContentValues();
                for (String column : COLUMNS) {
                    // Each value is trimmed before insert; a column absent from the header gives
                    // indexOf -1 and an out-of-bounds exception.
                    values.put(column, fields[header.indexOf(column)].trim());
                }
                db.insert("stops", null, values);
            }
            reader.close();
        } catch (IOException ex) {
            // onCreate cannot throw IOException, so the read failure is rethrown unchecked and
            // ends table creation.
            throw new IllegalStateException("stops.txt can't be read", ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the stops inside the box, with the edges included because of BETWEEN. The arguments
     * are passed in placeholder order: latMin, latMax, lngMin, lngMax. The caller closes the
     * cursor.
     */
    public Cursor getBusStopsByCoords(double latMin, double lngMin, double latMax, double lngMax) {
        return getReadableDatabase().rawQuery("SELECT * FROM stops WHERE stop_lat BETWEEN ? AND ? AND stop_lon BETWEEN ? AND ?",
                new String[]{String.valueOf(latMin), String.valueOf(latMax), String.valueOf(lngMin), String.valueOf(lngMax)});
    }
}
