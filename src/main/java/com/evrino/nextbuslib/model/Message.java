/*
 * Holds one message element of a predictions reply, read from its text attribute.
 */
package com.evrino.nextbuslib.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "message", strict = false)
public class Message {
    @Attribute(required = false)
    String text;

    public String getText() {
        return text;
    }
}
