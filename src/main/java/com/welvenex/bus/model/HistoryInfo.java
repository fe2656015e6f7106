package com.welvenex.bus.model;

import android.content.ContentValues;
import android.database.Cursor;

import rx.functions.Func1;

/**
 * A row of stop_history: a stop the user opened and when.
 */
public class HistoryInfo {
    public static final Func1<Cursor, StopInfo> MAPPER = new Func1<Cursor, StopInfo>() {
        @Override
        public StopInfo call(Cursor cursor) {
            return new StopInfo(cursor.getString(cursor.getColumnIndexOrThrow("stop_code")),
                    cursor.getString(cursor.getColumnIndexOrThrow("stop_name")));
        }
    };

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

        public Builder ts(long ts) {
            values.put("ts", ts);
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }
}
