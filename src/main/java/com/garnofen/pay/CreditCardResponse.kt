package com.garnofen.pay

class CreditCardResponse @JvmOverloads constructor(
    val event: CreditCardEvent,
    val success: Boolean = false,
    val responseBody: String = ""
)
