// Stand-in for the maker's analytics library (com.garnofen.analytics_tracker), which is not served:
// it has just the members the SDK calls, and does nothing with the events it is given.
package com.garnofen.analytics_tracker.tracker

class SelfDescribingEvent(
    schema: String,
    trackingDataId: String,
    trackingDataName: String,
    trackingDataCategory: String,
    trackingDataPrice: String,
    trackingDataQuantity: String,
    trackingDataCurrency: String
)
