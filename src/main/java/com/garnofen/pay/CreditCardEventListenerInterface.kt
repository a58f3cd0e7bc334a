package com.garnofen.pay

interface CreditCardEventListenerInterface {
    fun onNext(creditCardResponse: CreditCardResponse)
    fun onConnectionError()
}
