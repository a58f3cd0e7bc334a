package com.garnofen.pay

enum class CreditCardEvent {
    VALIDATION_ERROR,
    VALIDATION_COMPLETE,
    BOOKING_REQUEST_IN_PROGRESS,
    BOOKING_REQUEST_COMPLETE
}
