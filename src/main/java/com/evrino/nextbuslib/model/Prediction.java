/*
 * Holds one prediction element: its minutes attribute, kept as text, and the isDeparture flag,
 * which stays false when the attribute is missing.
 */
package com.evrino.nextbuslib.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "prediction", strict = false)
public class Prediction {
    @Attribute(required = false)
    String minutes;
    @Attribute(required = false)
    boolean isDeparture;

    public String getMinutes() {
        return minutes;
    }

    public boolean isDeparture() {
        return isDeparture;
    }
}
