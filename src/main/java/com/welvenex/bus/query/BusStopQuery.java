package com.welvenex.bus.query;

import android.location.Location;

import com.squareup.sqlbrite.BriteDatabase;
import com.welvenex.bus.model.BusStop;
import com.welvenex.bus.model.IStopLocation;
import com.welvenex.bus.model.QueryResult;

import java.util.List;

/**
 * Every lookup returns its data wrapped in a QueryResult, so callers check that wrapper rather
 * than expecting the raw list or stop.
 */
public interface BusStopQuery {

    public QueryResult<String> queryRoutes();

    public QueryResult<String> queryRouteDirs(String route);

    /**
     * The element type is chosen by the caller and only bounded by IStopLocation.
     */
    public <T extends IStopLocation> QueryResult<List<T>> queryNearby(Location location);

    public BriteDatabase getMasterDb();

    /**
     * Load bus stop which ID is specified, with its predicted bus arrival time.
     *
     * @param stopId Bus stop ID
     * @return QueryResult which has BusStop object in data member.
     */
    public QueryResult<BusStop> getBusStopAndPredictions(String stopId);
}
