package com.welvenex.bus.model;

/**
 * A query's data, or the message of the error that kept it from being loaded.
 */
public class QueryResult<T> {
    private final T object;
    private final String errorMessage;

    /**
     * No error: getErrorMessage gives null, which is how a result reads as loaded.
     */
    public QueryResult(T object) {
        this(object, null);
    }

    public QueryResult(T object, String errorMessage) {
        this.object = object;
        this.errorMessage = errorMessage;
    }

    public T getObject() {
        return object;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
