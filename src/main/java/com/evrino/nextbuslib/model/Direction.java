package com.evrino.nextbuslib.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * A direction of one route at a stop, with its predictions soonest first.
 */
@Root(name = "direction", strict = false)
public class Direction {
    /**
     * Read from the prediction elements directly under direction; may be null when there are none.
     */
    @Attribute(required = false)
    public String title;
    @ElementList(entry = "prediction", inline = true, required = false)
    List<Prediction> list;

    public List<Prediction> getList() {
        return list;
    }
}
