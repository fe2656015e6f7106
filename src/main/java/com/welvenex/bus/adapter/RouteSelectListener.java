/*
 * Callback for a tapped route row, given the row's number as the id and its name.
 */
package com.welvenex.bus.adapter;

public interface RouteSelectListener {
    void openRoute(String routeId, String routeName);
}
