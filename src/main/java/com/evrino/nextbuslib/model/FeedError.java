package com.evrino.nextbuslib.model;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The feed's Error element, sent in place of the data for a bad agency, route or stop.
 */
@Root(name = "Error", strict = false)
public class FeedError {
    /**
     * The error's message is the element's text; null when the element is empty.
     */
    @Text(required = false)
    String value;

    public String getValue() {
        return value;
    }
}
