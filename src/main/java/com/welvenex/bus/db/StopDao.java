/*
 * Reads and writes bus stop data through two sqlbrite databases: the stop catalogue in the master
 * database taken from BusStopQuery, and the bus_stops and stop_history tables in the app database.
 * The query methods return Observables that run on the io scheduler and re-emit whenever their
 * table changes, so the write methods here reach live subscribers without extra wiring. Favorites
 * are ordered by the positive favorite column, which addFavorite extends and reorderFavorite
 * shifts; history rows are keyed by stop_code and ordered by the ts that recordStopHistory
 * refreshes.
 */
package com.welvenex.bus.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.squareup.sqlbrite.BriteDatabase;
import com.welvenex.bus.util.ErrorReporter;
import com.welvenex.bus.model.FavoriteInfo;
import com.welvenex.bus.model.FavoriteStop;
import com.welvenex.bus.model.HistoryInfo;
import com.welvenex.bus.model.Stop;
import com.welvenex.bus.model.StopInfo;
import com.welvenex.bus.query.BusStopQuery;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.List;

/**
 * StopDao handles the stop databases: searching stops, recording stop history and managing favorites.
 * Master db: stops (all stops info)
 * App db: bus_stops (favorites) and stop_history
 */
public class StopDao {

    private BriteDatabase stopsDb;
    /**
     * Holds bus_stops and stop_history; every write in this class goes here, while stopsDb is only
     * queried.
     */
    private BriteDatabase favoritesDb;

    public StopDao(BriteDatabase favoritesDb, BusStopQuery repository) {
        this.favoritesDb = favoritesDb;
        this.stopsDb = repository.getMasterDb();
    }

    public Observable<List<FavoriteStop>> loadFavoriteStops() {
        // Rows with favorite 0 or less are left out, so the favorite column serves both as the
        // flag and as the display order.
        return favoritesDb.createQuery("bus_stops", "select * from bus_stops where favorite > 0 order by favorite", new String[0])
                .mapToList(FavoriteStop.MAPPER)
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<StopInfo>> loadStopHistory(final int limit) {
        // Any negative limit, such as the -1 from subscribeStopHistory, drops the clause; 0 yields
        // an empty list, and 5 keeps the five most recent stops.
        String query = limit > -1 ? "select * from stop_history order by ts desc limit " + limit : "select * from stop_history order by ts desc";
        return favoritesDb.createQuery("stop_history", query, new String[0])
                .mapToList(HistoryInfo.MAPPER)
                .subscribeOn(Schedulers.io());
    }

    public Observable<FavoriteStop> searchFavoriteStopByCode(final String code) {
        Log.d("AppDb", "searchFavoriteStopByCode: " + code);

        // try to parse stop code, if number, we'll do search with no leading zeroes
        String stopCode = code;
        try {
            // For example "0042" becomes "42" for the stops lookup, while the favorites lookup
            // below still uses the raw "0042"; text such as "A12" fails to parse and is used
            // unchanged.
            stopCode = String.valueOf(Integer.parseInt(code));
        } catch (Exception e) {
            Log.w("AppDb", "stop code is not integer: " + code);
        }
        // combineLatest emits nothing until both queries have produced a value, then re-emits when
        // either table changes; the default FavoriteStop keeps the favorites side emitting when
        // the code is not in bus_stops.
        return Observable.combineLatest(stopsDb.createQuery("stops", "SELECT * FROM stops WHERE stop_code = ?", new String[]{stopCode})
                        .mapToOne(Stop.ONE_MAPPER),
                favoritesDb.createQuery("bus_stops", "select * from bus_stops where code = ? limit 1", new String[]{code})
                        .mapToOneOrDefault(new FavoriteStopMapper(this),
                                new FavoriteStop()), new FavoriteStopCombiner(this, code))
                .subscribeOn(Schedulers.io());
    }

    public Observable<List<StopInfo>> searchStops(String pattern, int limit) {
        // The pattern goes to LIKE unchanged, so callers supply their own wildcards; it is matched
        // against both stop_id and stop_name.
        return stopsDb.createQuery("stops", "select * from stops where stop_id like ? or stop_name like ? limit " + limit, new String[]{pattern, pattern})
                .mapToList(Stop.ONE_MAPPER)
                .subscribeOn(Schedulers.io());
    }

    public Subscription subscribeStopHistory(Action1<List<StopInfo>> handler) {
        return subscribeStopHistoryLimit(handler, -1);
    }

    /**
     * Results are delivered on the main thread, and errors go to the shared logger
     * instead of the handler.
     */
    public Subscription subscribeStopHistoryLimit(Action1<List<StopInfo>> handler, int limit) {
        // The sqlbrite query stays live, re-delivering history after each change, until the caller
        // unsubscribes the returned Subscription.
        return loadStopHistory(limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(handler, ErrorReporter.errorLogger("AppDb"));
    }

    public void reorderFavorite(long id, int oldOrder, int newOrder) {
        Log.d("AppDb", "reorder favorite for id: " + id + " from " + oldOrder + " to " + newOrder);
        // Callers pass 0-based list positions, while favorite values start at 1.
        oldOrder = oldOrder + 1;
        newOrder = newOrder + 1;

        // Moving down from 2 to 4 pulls favorites 3 and 4 up to 2 and 3; moving up from 4 to 2
        // pushes 2 and 3 down to 3 and 4. Neither range includes the moved row, and equal orders
        // match no rows.
        String where = (oldOrder < newOrder) ?
                "favorite=favorite-1 where favorite>? and favorite<=?" :
                "favorite=favorite+1 where favorite<? and favorite>=?";
        // Both updates share one transaction, so the shift and the move are applied together, and
        // sqlbrite holds back bus_stops notifications until it ends.
        final BriteDatabase.Transaction transaction = favoritesDb.newTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("favorite", newOrder);

            favoritesDb.execute("update bus_stops set " + where, oldOrder, newOrder);
            favoritesDb.update("bus_stops", values, "_id=?", new String[]{String.valueOf(id)});

            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    public void addFavorite(FavoriteStop favoriteStop) {
        Log.d("AppDb", "addToFavorite: " + favoriteStop.getCode());
        Cursor cursor = favoritesDb.query("select max(favorite) from bus_stops", new String[0]);
        // Becomes one past the highest current favorite, e.g. 7 when the highest is 6.
        int maxFavorite = 1;
        if (cursor.moveToNext()) {
            maxFavorite = cursor.getInt(0) + 1;
        }
        cursor.close();

        ContentValues values = new FavoriteInfo.Builder()
                .favorite(maxFavorite)
                .alias(favoriteStop.getAlias())
                .build();

        // Only updates a row whose code already exists in bus_stops; no row is inserted here.
        favoritesDb.update("bus_stops", values, "code=?", new String[]{favoriteStop.getCode()});
    }

    public void recordStopHistory(final String stopCode, final String stopName) {
        // Upserting by stop_code with a fresh ts moves a stop visited again to the top of
        // loadStopHistory instead of adding a second row.
        ContentValues values = new HistoryInfo.Builder()
                .stopCode(stopCode)
                .stopName(stopName)
                .ts(System.currentTimeMillis())
                .build();
        // Touch entry
        if (favoritesDb.update("stop_history", values, "stop_code = ?", new String[]{stopCode}) < 1) {
            // No entry update, insert
            favoritesDb.insert("stop_history", values);
        }
    }

    public void removeFavorite(String code) {
        Log.d("AppDb", "removeFavorite: " + code);
        // Deletes the whole row; the remaining rows keep their favorite numbers.
        favoritesDb.delete("bus_stops", "code=?", code);
    }

    public void updateFavoriteAlias(String code, String alias) {
        Log.d("AppDb", "updateFavorite: " + code);
        ContentValues values = new FavoriteInfo.Builder()
                .alias(alias)
                .build();
        favoritesDb.update("bus_stops", values, "code=?", new String[]{code});
    }
}
