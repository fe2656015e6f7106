package com.welvenex.bus.activity;

import com.welvenex.bus.query.BusStopQuery;

/**
 * An activity that hands its fragments the repository.
 */
public interface RepositoryHost {
    /**
     * Both activities shown return the one repository that BusApp holds.
     */
    BusStopQuery getRepository();
}
