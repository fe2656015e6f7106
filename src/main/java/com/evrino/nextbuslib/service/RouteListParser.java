package com.evrino.nextbuslib.service;

import com.evrino.nextbuslib.model.RouteListResponse;
import com.welvenex.bus.model.QueryResult;

/**
 * Caches a routeList reply; the result's object only tells that the routes were stored.
 */
class RouteListParser {
    private final NextBusService service;

    RouteListParser(NextBusService service) {
        this.service = service;
    }

    /**
     * On a feed error nothing is cached, and the result carries only the message.
     */
    QueryResult<String> execute(RouteListResponse response) {
        if (response.error != null) {
            return new QueryResult<>(null, response.error.getValue());
        }
        service.cacheRoutes(response.routeList);
        // The object is the route count as text, e.g. "42" for 42 routes.
        return new QueryResult<>(String.valueOf(response.routeList.size()));
    }
}
