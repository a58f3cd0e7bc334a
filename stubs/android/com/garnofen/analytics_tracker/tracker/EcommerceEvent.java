// Stand-in for the maker's analytics library (com.garnofen.analytics_tracker), which is not served:
// it has just the members the SDK calls.
package com.garnofen.analytics_tracker.tracker;

import java.util.List;

public class EcommerceEvent {
    public final String transactionId;
    public final String checkoutOption;
    public final double revenue;
    public final String city;
    public final String state;
    public final String countryCode;
    public final String currency;
    public final List<EcommerceEventItem> items;

    public EcommerceEvent(String transactionId, String checkoutOption, double revenue, String city,
                          String state, String countryCode, String currency,
                          List<EcommerceEventItem> items) {
        this.transactionId = transactionId;
        this.checkoutOption = checkoutOption;
        this.revenue = revenue;
        this.city = city;
        this.state = state;
        this.countryCode = countryCode;
        this.currency = currency;
        this.items = items;
    }
}
