// Stand-in for the maker's analytics library (com.garnofen.analytics_tracker), which is not served:
// it has just the members the SDK calls, and does nothing with the events it is given.
package com.garnofen.analytics_tracker.tracker

class EcommerceEventItem(
    transactionId: String,
    id: String,
    name: String,
    category: String,
    price: Double,
    quantity: Int,
    currency: String
)
