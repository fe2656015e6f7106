/*
 * Serves the app database through a ContentProvider. Each call turns its URI into a matcher code
 * with match, takes the table from that code, and adds a key clause through where and whereArgs
 * when the URI names a row. Every query cursor watches the table's bare URI and insert, delete and
 * update all notify that URI, so a write through any of a table's URIs refreshes every open cursor
 * on the table. DbHelper opens the database on the first read or write, and the favorite reorder
 * shifts ranks inside one transaction.
 */
package com.welvenex.bus.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.List;

/**
 * Serves the app's own database. A subclass registers the URIs in sUriMatcher: a code divided by
 * 100 gives the table, '#' selects a row by _id, "lookup/*" by the table's key,
 * "bus_stops/favorite" the favorites in order and "bus_stops/reorder/from/to" moves a favorite.
 */
public class BusContentProvider extends ContentProvider {
    protected static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Indexed by code / 100, so codes 1xx reach bus_stops, 2xx bus_routes, 3xx route_dirs and 4xx
     * route_stops; index 0 names no table.
     */
    private static final String[] TABLES = {null, "bus_stops", "bus_routes", "route_dirs", "route_stops"};
    /**
     * Lookup key per table, at the same index as TABLES; a null entry means a lookup URI on that
     * table adds no filter and its last segment is ignored.
     */
    private static final String[] KEYS = {null, "code", null, "route", "route"};
    /**
     * Both 104 and 103 divide to index 1, so favorites and reorder act on bus_stops, and neither
     * ends in 01, so no _id clause is added.
     */
    private static final int FAVORITE = 104;
    private static final int REORDER = 103;
    private DbHelper helper;

    /**
     * The app database, which StopDao also opens through SqlBrite.
     */
    public static class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            super(context, "bus.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // favorite holds a 1-based rank among favorites; the default 0 marks a non-favorite,
            // which the favorite query drops with favorite > 0.
            db.execSQL("CREATE TABLE bus_stops (_id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, name TEXT, favorite INTEGER DEFAULT 0, alias TEXT)");
            db.execSQL("CREATE TABLE bus_routes (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT)");
            db.execSQL("CREATE TABLE route_dirs (_id INTEGER PRIMARY KEY AUTOINCREMENT, route TEXT, dir_tag TEXT, dir_name TEXT)");
            db.execSQL("CREATE TABLE route_stops (_id INTEGER PRIMARY KEY AUTOINCREMENT, route TEXT, direction TEXT, stop_id TEXT, stop_name TEXT)");
            db.execSQL("CREATE TABLE stop_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, stop_code TEXT, stop_name TEXT, ts INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DbHelper(getContext());
        return true;
    }

    private static int match(Uri uri) {
        int code = sUriMatcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        return code;
    }

    private static Uri tableUri(Uri uri, int code) {
        // Replaces the whole path with the table name and keeps scheme and authority, so a
        // .../bus_stops/lookup/102 URI becomes .../bus_stops.
        return uri.buildUpon().path(TABLES[code / 100]).build();
    }

    /**
     * The column that the URI's last segment selects: the table's key for a lookup, _id for '#'.
     */
    private static String keyColumn(Uri uri, int code) {
        // A segment equal to "lookup" counts wherever it sits in the path.
        if (uri.getPathSegments().contains("lookup")) {
            return KEYS[code / 100];
        }
        // Codes ending in 01 are the '#' row URIs; any other code, such as favorite or reorder,
        // selects no row.
        return code % 100 == 1 ? "_id" : null;
    }

    private static String where(Uri uri, int code, String selection) {
        String key = keyColumn(uri, code);
        // A lookup of 102 with selection "favorite > 0" gives "(code=?) AND (favorite > 0)"; the
        // key clause comes first, and whereArgs keeps that order by putting the key value first.
        return key == null ? selection : DatabaseUtils.concatenateWhere(key + "=?", selection);
    }

    private static String[] whereArgs(Uri uri, int code, String[] selectionArgs) {
        if (keyColumn(uri, code) == null) {
            return selectionArgs;
        }
        // The key value is the URI's last segment, so bus_stops/3 binds "3".
        String[] key = {uri.getLastPathSegment()};
        return selectionArgs == null ? key : DatabaseUtils.appendSelectionArgs(key, selectionArgs);
    }

    private void notifyChange(Uri uri, int code) {
        getContext().getContentResolver().notifyChange(tableUri(uri, code), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri);
        if (code == FAVORITE) {
            // The caller's selection is kept but ANDed with the favorite filter, while its
            // sortOrder is replaced, so favorites come back in ascending rank.
            selection = DatabaseUtils.concatenateWhere("favorite > 0", selection);
            sortOrder = "favorite";
        }
        Cursor cursor = helper.getReadableDatabase().query(TABLES[code / 100], projection,
                where(uri, code, selection), whereArgs(uri, code, selectionArgs), null, null, sortOrder);
        // Watching the table URI rather than the request URI lets a write through any of the
        // table's URIs refresh this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), tableUri(uri, code));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        long id = helper.getWritableDatabase().insert(TABLES[code / 100], null, values);
        notifyChange(uri, code);
        // Returns the row URI under the table, e.g. .../bus_stops/3 for the third insert into a
        // fresh table.
        return ContentUris.withAppendedId(tableUri(uri, code), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = helper.getWritableDatabase().delete(TABLES[code / 100], where(uri, code, selection),
                whereArgs(uri, code, selectionArgs));
        notifyChange(uri, code);
        return count;
    }

    /**
     * On "reorder/from/to" (zero-based positions, as StopDao.reorderFavorite takes them) the
     * favorites between shift by one and the row the selection names moves to the new position.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        if (code == REORDER) {
            List<String> path = uri.getPathSegments();
            // Positions are zero-based in the path, segments 2 and 3 after bus_stops/reorder,
            // while ranks are one-based, hence +1: reorder/2/0 gives oldOrder 3 and newOrder 1.
            int oldOrder = Integer.parseInt(path.get(2)) + 1;
            int newOrder = Integer.parseInt(path.get(3)) + 1;
            // Closes the gap the moved row leaves and opens one at its target; both clauses bind
            // oldOrder first, then newOrder. Moving 3 to 1 runs favorite+1 on ranks 1 and 2, so
            // stops at 1, 2, 3 go to 2, 3, 3, and the update below sets the selected row to 1.
            String shift = (oldOrder < newOrder) ?
                    "favorite=favorite-1 where favorite>? and favorite<=?" :
                    "favorite=favorite+1 where favorite<? and favorite>=?";
            // Shift and move commit together; if either throws, endTransaction without
            // setTransactionSuccessful rolls both back and the ranks stay consistent.
            db.beginTransaction();
            try {
                db.execSQL("update bus_stops set " + shift, new Object[]{oldOrder, newOrder});
                values = new ContentValues();
                values.put("favorite", newOrder);
                // The selection goes to bus_stops unchanged, so it must match only the moved row;
                // count is rows moved, not rows shifted.
                count = db.update("bus_stops", values, selection, selectionArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else {
            count = db.update(TABLES[code / 100], values, where(uri, code, selection), whereArgs(uri, code, selectionArgs));
        }
        notifyChange(uri, code);
        return count;
    }
}
