package com.evrino.nextbuslib.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * A direction of a route with its stops in order; its title names it in route_dirs and route_stops.
 */
@Root(name = "direction", strict = false)
public class RouteDir {
    @Attribute(required = false)
    String tag;
    @Attribute(required = false)
    public String title;
    /**
     * These stops carry only their tag. Their names come from the route's stop list, matched by
     * tag through Stop.equals.
     */
    @ElementList(entry = "stop", inline = true, required = false)
    public List<Stop> stopList;

    public String getDirTag() {
        return tag;
    }

    public String getDirName() {
        return title;
    }
}
