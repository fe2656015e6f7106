/*
 * Body of a predictions reply. It holds either the predictions elements or, for a bad request, the
 * Error element; a part that is absent stays null.
 */
package com.evrino.nextbuslib.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "body", strict = false)
public class PredictionsResponse {
    @ElementList(entry = "predictions", inline = true, required = false)
    public List<Predictions> list;
    @Element(name = "Error", required = false)
    public FeedError error;
}
