// Stand-in for com.google.android.gms.wallet (not served): only the members the SDK calls.
package com.google.android.gms.wallet;

public final class PaymentData {
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }
}
