/*
 * Lists the stops it is given in their given order, each with its name, then its code and its
 * distance to the stored location. A tap hands the stop's code to the listener.
 */
package com.welvenex.bus.adapter;

import android.location.Location;

import com.welvenex.bus.model.IStopLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per stop near the location: name, code and distance; a tap opens the stop's arrivals.
 */
public class NearbyAdapter extends TwoLineAdapter {
    private final StopSelectListener listener;
    private List<IStopLocation> stops = new ArrayList<>();
    private Location location;

    public NearbyAdapter(int itemColor, StopSelectListener listener) {
        super(itemColor);
        this.listener = listener;
    }

    public void setStops(List<IStopLocation> stops, Location location) {
        this.stops = stops;
        this.location = location;
        notifyDataSetChanged();
    }

    @Override
    String[] getLines(int position) {
        IStopLocation stop = stops.get(position);
        // The distance is computed again from the stored location and rounded to whole metres, so
        // 123.6 gives 124.
        return new String[]{stop.getName(), stop.getCode() + " - " + Math.round(stop.distanceTo(location)) + " m"};
    }

    @Override
    void onItemClick(int position) {
        // The stop's code is passed on as the stop id to open.
        listener.openStop(stops.get(position).getCode());
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }
}
