package com.welvenex.bus.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

/**
 * A row of stop_history: a stop the user opened and when.
 */
public class HistoryInfo {
    /**
     * A history row has the stop_code and stop_name columns of a stops row.
     */
    public static final Func1<Cursor, StopInfo> MAPPER = Stop.ONE_MAPPER;

    /**
     * Values for a stop_history row. Its stop_code and stop_name columns match a stops row, which
     * lets MAPPER read history rows.
     */
    public static class Builder {
        private final ContentValues values = new ContentValues();

        public Builder stopCode(String stopCode) {
            values.put("stop_code", stopCode);
            return this;
        }

        public Builder stopName(String stopName) {
            values.put("stop_name", stopName);
            return this;
        }

        /**
         * When the stop was opened; history rows can be ordered by it.
         */
        public Builder ts(long ts) {
            values.put("ts", ts);
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }
}
