package com.garnofen.pay

data class PaymentConfig(val paymentUrl: String?, val domain: String?, val pins: Array<String>?) {

    // Every field takes part in equality, the pins compared by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PaymentConfig

        // Arrays compare by reference, so contents are compared.
        if (paymentUrl != other.paymentUrl || domain != other.domain) return false
        if (!pins.contentEquals(other.pins)) return false

        return true
    }

    override fun hashCode(): Int {
        // Same basis as equals.
        return (paymentUrl.hashCode() * 31 + domain.hashCode()) * 31 + pins.contentHashCode()
    }
}
