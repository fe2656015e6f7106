package com.welvenex.bus.model;

import android.database.Cursor;

import rx.functions.Func1;

/**
 * A row of bus_stops; a favorite when its favorite position is above zero.
 */
public class FavoriteStop {
    public static final Func1<Cursor, FavoriteStop> MAPPER = new Func1<Cursor, FavoriteStop>() {
        @Override
        public FavoriteStop call(Cursor cursor) {
            FavoriteStop stop = new FavoriteStop();
            stop.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            stop.code = cursor.getString(cursor.getColumnIndexOrThrow("code"));
            stop.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            stop.alias = cursor.getString(cursor.getColumnIndexOrThrow("alias"));
            return stop;
        }
    };

    private long id;
    private String code;
    private String name;
    private String alias;

    public long getId() {
        return id;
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
}
