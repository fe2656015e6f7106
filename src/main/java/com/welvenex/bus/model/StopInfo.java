package com.welvenex.bus.model;

/**
 * A stop's code and name, as search and history give them.
 */
public class StopInfo {
    private final String code;
    private final String name;

    /**
     * Neither value is checked, so a NULL column read by Stop.ONE_MAPPER stays null.
     */
    public StopInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
