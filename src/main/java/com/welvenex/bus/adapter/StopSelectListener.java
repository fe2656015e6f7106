package com.welvenex.bus.adapter;

/**
 * Receives the stop code of the tapped row, as NearbyAdapter passes it.
 */
public interface StopSelectListener {
    void openStop(String stopId);
}
