package com.evrino.nextbuslib.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A stop of a route; inside a direction only its tag is given. Stops are equal when their tags are.
 */
@Root(name = "stop", strict = false)
public class Stop {
    @Attribute(required = false)
    String tag;
    @Attribute(name = "title", required = false)
    String stopName;
    @Attribute(required = false)
    String stopId;

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    /**
     * Only the tag counts, so a direction's tag-only stop matches the route's named stop. A stop
     * with a null tag equals nothing, itself included.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Stop && tag != null && tag.equals(((Stop) o).tag);
    }

    /**
     * Hashes the tag alone so it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return tag == null ? 0 : tag.hashCode();
    }
}
