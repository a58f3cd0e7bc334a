// Stand-in for the maker's analytics library (com.garnofen.analytics_tracker), which is not served:
// it has just the members the SDK calls. The tracker records the events it is given, in order.
package com.garnofen.analytics_tracker.tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnalyticsTracker {
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());

    public void actionEvent(ActionEvent action) { events.add(action); }

    public void errorEvent(ErrorEvent error) { events.add(error); }

    public void eCommerceEvent(EcommerceEvent event) { events.add(event); }

    public void selfDescribingEvent(SelfDescribingEvent event) { events.add(event); }

    /** A screen view is recorded as the screen's name. */
    public void screenViewEvent(String screenName) { events.add(screenName); }

    public List<Object> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
