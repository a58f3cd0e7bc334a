package com.garnofen.pay

data class PaymentConfig(val paymentUrl: String, val domain: String, val pins: Array<String>) {

    // Only the pins take part in equality, compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PaymentConfig

        // Arrays compare by reference, so contents are compared; paymentUrl and domain are
        // ignored.
        if (!pins.contentEquals(other.pins)) return false

        return true
    }

    override fun hashCode(): Int {
        // Same basis as equals.
        return pins.contentHashCode()
    }
}
