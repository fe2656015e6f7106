/*
 * Builds ContentValues for the favorite and alias columns. Only the keys that were set are
 * included, so an update using them leaves other columns unchanged.
 */
package com.welvenex.bus.model;

import android.content.ContentValues;

/**
 * The favorite columns of a bus_stops row: its position and alias.
 */
public class FavoriteInfo {

    public static class Builder {
        private final ContentValues values = new ContentValues();

        /**
         * Calling it again overwrites the same key; build returns these same values, not a copy.
         */
        public Builder favorite(int favorite) {
            values.put("favorite", favorite);
            return this;
        }

        public Builder alias(String alias) {
            values.put("alias", alias);
            return this;
        }

        public ContentValues build() {
            return values;
        }
    }
}
