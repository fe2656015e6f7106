/*
 * Body of a routeConfig reply: the one route element, or the Error element in its place.
 */
package com.evrino.nextbuslib.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class RouteConfigResponse {
    @Element(required = false)
    public Route route;
    @Element(name = "Error", required = false)
    public FeedError error;
}
