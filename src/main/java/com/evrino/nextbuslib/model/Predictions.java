/*
 * Maps one predictions element of a predictions reply. The route and stop titles come from
 * attributes, and the direction and message children are gathered into two lists.
 */
package com.evrino.nextbuslib.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * One route's predictions at a stop; with none, dirTitleBecauseNoPredictions names the direction.
 */
@Root(name = "predictions", strict = false)
public class Predictions {
    @Attribute(required = false)
    public String routeTag;
    @Attribute(required = false)
    String routeTitle;
    @Attribute(required = false)
    String stopTitle;
    @Attribute(required = false)
    public String dirTitleBecauseNoPredictions;
    /**
     * Inline lists take the direction children straight under this element, with no wrapper
     * element. When none are present the field stays null, since it is not required.
     */
    @ElementList(entry = "direction", inline = true, required = false)
    List<Direction> directionList;
    @ElementList(entry = "message", inline = true, required = false)
    List<Message> messageList;

    public String getRouteTitle() {
        return routeTitle;
    }

    public String getStopTitle() {
        return stopTitle;
    }

    public List<Direction> getDirectionList() {
        return directionList;
    }

    public List<Message> getMessageList() {
        return messageList;
    }
}
