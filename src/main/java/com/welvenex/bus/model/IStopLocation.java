package com.welvenex.bus.model;

import android.location.Location;

/**
 * A stop near the user, as the Nearby page lists it.
 */
public interface IStopLocation {
    String getCode();

    String getName();

    /**
     * In metres in StopLocation; NearbyAdapter shows it with "m".
     */
    float distanceTo(Location location);
}
