/*
 * Helpers that switch a TextInputLayout's error state and the error icon on its edit text.
 */
package com.garnofen.pay

import com.google.android.material.textfield.TextInputLayout

/**
 * Extension method to clear text view from error drawable.
 */
internal fun TextInputLayout.hideErrorDrawable() {
    error = null
    isErrorEnabled = false
    // Zero ids remove all four compound drawables, not only the error icon.
    editText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}

internal fun TextInputLayout.showErrorMessageWithDrawable() {
    isErrorEnabled = true
    editText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ct_payment_error, 0)
}
