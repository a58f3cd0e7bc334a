/*
 * Groups the string keys of the payment module into two sets: keys for translated hints, error
 * messages and the payment button text, and keys for card details, card type and a payload.
 * Constants only, with no logic.
 */
package com.garnofen.pay

internal object Constants {

    /*
    Translations keys
     */

    const val CARD_HOLDER_NAME_PLACEHOLDER_KEY = "card_holder_name"
    const val CARD_NUMBER_HINT_KEY = "card_Number"
    const val CARD_HOLDER_NAME_HINT_KEY = "name_on_card"
    const val CARD_EXPIRY_DATE_HINT_KEY = "card_expiry_date"
    const val CARD_CVV_HINT_KEY = "cvc_number"

    /**
     * Invalid-format errors use separate keys from the empty-field errors below, so each case
     * needs its own translation.
     */
    const val INVALID_CARD_NUMBER_ERROR_KEY = "invalid_card_number"
    const val INVALID_EXPIRY_DATE_ERROR_KEY = "invalid_expiry_date"
    const val INVALID_CVV_NUMBER_ERROR_KEY = "invalid_ccv_number"

    const val PAYMENT_BUTTON_TEXT_KEY = "book_button_text"

    const val CARD_HOLDER_NAME_EMPTY_ERROR_KEY = "card_holder_name_empty_error"
    const val CARD_NUMBER_EMPTY_ERROR_KEY = "card_number_empty_error"
    const val EXPIRY_DATE_EMPTY_ERROR_KEY = "expiry_date_empty_error"
    const val SECURITY_CODE_EMPTY_ERROR_KEY = "security_code_empty_error"

    /*
    Bundle extras keys
     */
    const val CARD_HOLDER_NAME_KEY = "CARD_HOLDER_NAME"
    /**
     * These values are upper-case, unlike the translation keys above.
     */
    const val CARD_NUMBER_KEY = "CARD_NUMBER"
    const val CARD_EXPIRY_DATE_KEY = "CARD_EXPIRY_DATE"
    const val CARD_CCV_KEY = "CARD_CCV"
    const val CARD_TYPE_KEY = "CARD_TYPE"
    const val PAYLOAD_KEY = "PAYLOAD"
}
