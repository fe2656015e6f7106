/*
 * Turns each BusRoute into a two-line row on a transparent background: the route number and name,
 * then the direction with either the feed's message or the arrival time.
 */
package com.welvenex.bus.adapter;

import android.graphics.Color;

import com.welvenex.bus.model.BusRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per route and direction at a stop: its next arrival, or the feed's message.
 */
public class ArrivalAdapter extends TwoLineAdapter {
    private List<BusRoute> busRoutes = new ArrayList<>();

    public ArrivalAdapter() {
        super(Color.TRANSPARENT);
    }

    public void setBusRoutes(List<BusRoute> busRoutes) {
        this.busRoutes = busRoutes;
        notifyDataSetChanged();
    }

    @Override
    String[] getLines(int position) {
        BusRoute route = busRoutes.get(position);
        String arrival = route.getMessage();
        // A message takes the place of the time. Otherwise "arriving" is shown as it is, and any
        // other value gets " min" added, so "5" becomes "5 min".
        if (arrival == null) {
            arrival = "arriving".equals(route.getArrivalTime()) ? "arriving" : route.getArrivalTime() + " min";
        }
        return new String[]{route.getNumber() + " " + route.getName(), route.getDirection() + ": " + arrival};
    }

    @Override
    public int getItemCount() {
        return busRoutes.size();
    }
}
