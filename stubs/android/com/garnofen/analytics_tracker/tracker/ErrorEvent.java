// Stand-in for the maker's analytics library (com.garnofen.analytics_tracker), which is not served:
// it has just the members the SDK calls.
package com.garnofen.analytics_tracker.tracker;

public class ErrorEvent {
    public final String schema;
    public final String errorCode;
    public final String errorMessage;

    public ErrorEvent(String schema, String errorCode, String errorMessage) {
        this.schema = schema;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
