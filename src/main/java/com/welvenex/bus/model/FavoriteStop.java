package com.welvenex.bus.model;

import android.database.Cursor;

import rx.functions.Func1;

/**
 * A row of bus_stops with its _id; a favorite when its favorite position is above zero.
 */
public class FavoriteStop extends BusStop {
    /**
     * Reads the cursor's current row without moving or closing the cursor.
     */
    public static final Func1<Cursor, FavoriteStop> MAPPER = new Func1<Cursor, FavoriteStop>() {
        @Override
        public FavoriteStop call(Cursor cursor) {
            FavoriteStop stop = new FavoriteStop();
            // The cursor must include _id besides the bus_stops columns that readRow reads.
            stop.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            stop.readRow(cursor);
            return stop;
        }
    };

    private long id;

    public long getId() {
        return id;
    }
}
