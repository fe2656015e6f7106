package com.welvenex.bus.db;

import android.database.Cursor;

import com.welvenex.bus.model.FavoriteStop;

import rx.functions.Func1;

/**
 * Maps the bus_stops row StopDao found for a code.
 */
final class FavoriteStopMapper implements Func1<Cursor, FavoriteStop> {
    FavoriteStopMapper(StopDao dao) {
    }

    @Override
    public FavoriteStop call(Cursor cursor) {
        return FavoriteStop.MAPPER.call(cursor);
    }
}
