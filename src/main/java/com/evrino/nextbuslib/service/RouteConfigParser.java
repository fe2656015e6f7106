package com.evrino.nextbuslib.service;

import com.evrino.nextbuslib.model.Route;
import com.evrino.nextbuslib.model.RouteConfigResponse;
import com.welvenex.bus.model.QueryResult;

/**
 * Caches a routeConfig reply: the route's directions, and each direction's stops named from the
 * route's own stop list.
 */
class RouteConfigParser {
    private final NextBusService service;
    private final String routeTag;

    RouteConfigParser(NextBusService service, String routeTag) {
        this.service = service;
        this.routeTag = routeTag;
    }

    /**
     * On a feed error nothing is cached and only the message is returned; otherwise the result is
     * the route tag.
     */
    QueryResult<String> execute(RouteConfigResponse response) {
        if (response.error != null) {
            return new QueryResult<>(null, response.error.getValue());
        }
        // Assumes route is present whenever error is absent.
        Route route = response.route;
        service.cacheRouteDirection(routeTag, route.directionList);
        service.cacheRouteStops(routeTag, route.directionList, route.stopList);
        return new QueryResult<>(routeTag);
    }
}
