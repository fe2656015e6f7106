package com.welvenex.bus.db;

import com.welvenex.bus.model.FavoriteStop;
import com.welvenex.bus.model.StopInfo;

import rx.functions.Func2;

/**
 * Joins a master stop with its bus_stops row, or with the empty default when it has none, into the
 * FavoriteStop searched by code.
 */
final class FavoriteStopCombiner implements Func2<StopInfo, FavoriteStop, FavoriteStop> {
    private final String code;

    FavoriteStopCombiner(StopDao dao, String code) {
        this.code = code;
    }

    @Override
    public FavoriteStop call(StopInfo stop, FavoriteStop favoriteStop) {
        // Fills only blanks, so a saved row keeps its code and name. The empty default takes the
        // searched code and the master stop's name.
        if (favoriteStop.getCode() == null) {
            favoriteStop.setCode(code);
        }
        if (favoriteStop.getName() == null) {
            favoriteStop.setName(stop.getName());
        }
        return favoriteStop;
    }
}
