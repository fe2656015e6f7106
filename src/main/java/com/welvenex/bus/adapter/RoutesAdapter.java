/*
 * Shows one row per cursor row, with the number and name columns. A tap passes those same two
 * values to the listener. Until setCursor is called, the list is empty.
 */
package com.welvenex.bus.adapter;

import android.database.Cursor;

/**
 * A row per cached route: number and name; a tap opens the route's stops.
 */
public class RoutesAdapter extends TwoLineAdapter {
    private final RouteSelectListener listener;
    private Cursor cursor;

    public RoutesAdapter(int itemColor, RouteSelectListener listener) {
        super(itemColor);
        this.listener = listener;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    String[] getLines(int position) {
        // Moves the shared cursor to the row before reading it; every read goes through this
        // method.
        cursor.moveToPosition(position);
        return new String[]{cursor.getString(cursor.getColumnIndexOrThrow("number")),
                cursor.getString(cursor.getColumnIndexOrThrow("name"))};
    }

    @Override
    void onItemClick(int position) {
        // Reuses getLines, so the number column becomes the route id passed on.
        String[] lines = getLines(position);
        listener.openRoute(lines[0], lines[1]);
    }

    @Override
    public int getItemCount() {
        // With no cursor set yet, the list has no rows.
        return cursor == null ? 0 : cursor.getCount();
    }
}
