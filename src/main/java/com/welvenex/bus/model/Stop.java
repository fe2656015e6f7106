/*
 * Maps a cursor row's stop_code and stop_name columns to a StopInfo; getColumnIndexOrThrow throws
 * IllegalArgumentException when either column is missing.
 */
package com.welvenex.bus.model;

import android.database.Cursor;

import rx.functions.Func1;

/**
 * A row of the master db's stops table.
 */
public class Stop {
    public static final Func1<Cursor, StopInfo> ONE_MAPPER = new Func1<Cursor, StopInfo>() {
        @Override
        public StopInfo call(Cursor cursor) {
            return new StopInfo(cursor.getString(cursor.getColumnIndexOrThrow("stop_code")),
                    cursor.getString(cursor.getColumnIndexOrThrow("stop_name")));
        }
    };
}
