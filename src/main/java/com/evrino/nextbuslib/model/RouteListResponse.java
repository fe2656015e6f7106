/*
 * Body of a routeList reply: every route element, read inline, or the Error element; a missing
 * part stays null.
 */
package com.evrino.nextbuslib.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "body", strict = false)
public class RouteListResponse {
    @ElementList(entry = "route", inline = true, required = false)
    public List<Route> routeList;
    @Element(name = "Error", required = false)
    public FeedError error;
}
