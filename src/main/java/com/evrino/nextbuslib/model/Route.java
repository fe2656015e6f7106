/*
 * Maps a route element, with the tag attribute read into number and title into name. A routeConfig
 * reply also fills in its stops and directions.
 */
package com.evrino.nextbuslib.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * A route of routeList, or of routeConfig with its stops and directions.
 */
@Root(name = "route", strict = false)
public class Route {
    @Attribute(name = "tag", required = false)
    String number;
    @Attribute(name = "title", required = false)
    String name;
    /**
     * Both lists are read inline, so stop and direction children sit directly under route; they
     * stay null when the route element has none.
     */
    @ElementList(entry = "stop", inline = true, required = false)
    public List<Stop> stopList;
    @ElementList(entry = "direction", inline = true, required = false)
    public List<RouteDir> directionList;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
