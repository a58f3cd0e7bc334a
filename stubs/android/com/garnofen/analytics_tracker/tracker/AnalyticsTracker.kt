// Stand-in for the maker's analytics library (com.garnofen.analytics_tracker), which is not served:
// it has just the members the SDK calls, and does nothing with the events it is given.
package com.garnofen.analytics_tracker.tracker

class AnalyticsTracker {
    fun actionEvent(action: ActionEvent) = Unit

    fun errorEvent(error: ErrorEvent) = Unit

    fun eCommerceEvent(event: EcommerceEvent) = Unit

    fun selfDescribingEvent(event: SelfDescribingEvent) = Unit

    fun screenViewEvent(screenName: String) = Unit
}
