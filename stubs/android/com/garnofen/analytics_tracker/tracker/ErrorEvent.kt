// Stand-in for the maker's analytics library (com.garnofen.analytics_tracker), which is not served:
// it has just the members the SDK calls, and does nothing with the events it is given.
package com.garnofen.analytics_tracker.tracker

class ErrorEvent(schema: String, errorCode: String, errorMessage: String)
