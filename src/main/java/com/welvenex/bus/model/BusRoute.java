/*
 * Data holder for one ArrivalAdapter row, filled through setters. Number, name and direction label
 * the row, and the arrival time is shown only when message is null.
 */
package com.welvenex.bus.model;

/**
 * One route and direction at a stop with its next arrival, or the feed's message when none.
 */
public class BusRoute {
    private String number;
    private String name;
    private String direction;
    /**
     * Kept as text: either a count of minutes or the word "arriving", which ArrivalAdapter shows
     * unchanged.
     */
    private String arrivalTime;
    private boolean departure;
    /**
     * When set, ArrivalAdapter shows this instead of the arrival time.
     */
    private String message;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDeparture(boolean departure) {
        this.departure = departure;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
