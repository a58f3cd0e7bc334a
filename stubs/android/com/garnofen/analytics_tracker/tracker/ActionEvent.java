// Stand-in for the maker's analytics library (com.garnofen.analytics_tracker), which is not served:
// it has just the members the SDK calls.
package com.garnofen.analytics_tracker.tracker;

public class ActionEvent {
    public final String category;
    public final String action;
    public final String actionLabel;
    public final String labelValue;

    public ActionEvent(String category, String action, String actionLabel) {
        this(category, action, actionLabel, null);
    }

    public ActionEvent(String category, String action, String actionLabel, String labelValue) {
        this.category = category;
        this.action = action;
        this.actionLabel = actionLabel;
        this.labelValue = labelValue;
    }
}
