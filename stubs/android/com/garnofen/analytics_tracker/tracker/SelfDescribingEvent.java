// Stand-in for the maker's analytics library (com.garnofen.analytics_tracker), which is not served:
// it has just the members the SDK calls.
package com.garnofen.analytics_tracker.tracker;

public class SelfDescribingEvent {
    public final String schema;
    public final String trackingDataId;
    public final String trackingDataName;
    public final String trackingDataCategory;
    public final String trackingDataPrice;
    public final String trackingDataQuantity;
    public final String trackingDataCurrency;

    public SelfDescribingEvent(String schema, String trackingDataId, String trackingDataName,
                               String trackingDataCategory, String trackingDataPrice,
                               String trackingDataQuantity, String trackingDataCurrency) {
        this.schema = schema;
        this.trackingDataId = trackingDataId;
        this.trackingDataName = trackingDataName;
        this.trackingDataCategory = trackingDataCategory;
        this.trackingDataPrice = trackingDataPrice;
        this.trackingDataQuantity = trackingDataQuantity;
        this.trackingDataCurrency = trackingDataCurrency;
    }
}
