// Stand-in for the maker's analytics library (com.garnofen.analytics_tracker), which is not served:
// it has just the members the SDK calls.
package com.garnofen.analytics_tracker.tracker;

public class EcommerceEventItem {
    public final String transactionId;
    public final String id;
    public final String name;
    public final String category;
    public final double price;
    public final int quantity;
    public final String currency;

    public EcommerceEventItem(String transactionId, String id, String name, String category,
                              double price, int quantity, String currency) {
        this.transactionId = transactionId;
        this.id = id;
        this.name = name;
        this.category = category;
        this.price = price;
        this.quantity = quantity;
        this.currency = currency;
    }
}
