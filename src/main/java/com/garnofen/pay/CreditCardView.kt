package com.garnofen.pay

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Card form: number, expiry date, security code and holder name. Hints and errors are the
 * translations the presenter's Bundle carries under the keys of [Constants].
 */
class CreditCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), IntiateRequest {

    private var presenter: CreditCardPresenter? = null
    private var bundle: Bundle = Bundle()

    private val cardNumber = field(InputType.TYPE_CLASS_NUMBER) { presenter?.cardNumberTextChanger(it) }
    private val expiryDate = field(InputType.TYPE_CLASS_NUMBER) { presenter?.expiryDateTextChanger(it) }
    private val cvc = field(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD) {
        presenter?.cvcNumberTextChanger(it)
    }
    private val holderName = field(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS) {}

    init {
        orientation = VERTICAL
        // The number keyboard, but the presenter's ' ' and '/' dividers are kept
        listOf(cardNumber, expiryDate).forEach {
            it.editText?.keyListener = DigitsKeyListener.getInstance("0123456789 /")
            it.editText?.setRawInputType(InputType.TYPE_CLASS_NUMBER)
        }
    }

    private fun field(type: Int, onChange: (Editable) -> Unit): TextInputLayout {
        val layout = TextInputLayout(context)
        val edit = TextInputEditText(layout.context)
        edit.inputType = type
        edit.addTextChangedListener(object : TextWatcher {
            private var busy = false
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                if (busy) return
                busy = true
                onChange(s)
                layout.hideErrorDrawable()
                busy = false
            }
        })
        layout.addView(edit)
        addView(layout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        return layout
    }

    fun setPresenter(presenter: CreditCardPresenter) {
        this.presenter = presenter
    }

    fun setBundle(bundle: Bundle) {
        this.bundle = bundle
        cardNumber.hint = text(Constants.CARD_NUMBER_HINT_KEY)
        expiryDate.hint = text(Constants.CARD_EXPIRY_DATE_HINT_KEY)
        cvc.hint = text(Constants.CARD_CVV_HINT_KEY)
        holderName.hint = text(Constants.CARD_HOLDER_NAME_HINT_KEY)
        holderName.placeholderText = text(Constants.CARD_HOLDER_NAME_PLACEHOLDER_KEY)
    }

    private fun text(key: String) = bundle.getString(key).orEmpty()

    private fun value(layout: TextInputLayout) = layout.editText?.text?.toString().orEmpty()

    /** Marks each invalid field with its translated error. */
    private fun showErrors(number: String) {
        val p = presenter ?: return
        listOf(
            Triple(cardNumber, p.isValidCardNumber(number), Constants.CARD_NUMBER_EMPTY_ERROR_KEY to Constants.INVALID_CARD_NUMBER_ERROR_KEY),
            Triple(expiryDate, p.isValidDate(value(expiryDate)), Constants.EXPIRY_DATE_EMPTY_ERROR_KEY to Constants.INVALID_EXPIRY_DATE_ERROR_KEY),
            Triple(cvc, p.isValidCVCNumber(value(cvc)), Constants.SECURITY_CODE_EMPTY_ERROR_KEY to Constants.INVALID_CVV_NUMBER_ERROR_KEY),
            Triple(holderName, p.isValidCardHolderName(value(holderName)), Constants.CARD_HOLDER_NAME_EMPTY_ERROR_KEY to Constants.CARD_HOLDER_NAME_EMPTY_ERROR_KEY)
        ).forEach { (layout, valid, keys) ->
            if (valid) {
                layout.hideErrorDrawable()
            } else {
                layout.showErrorMessageWithDrawable()
                layout.error = text(if (value(layout).isBlank()) keys.first else keys.second)
            }
        }
    }

    override fun processRequest(postBack: String) {
        val number = value(cardNumber).replace(" ", "")
        showErrors(number)
        presenter?.processRequest(
            hashMapOf(
                Constants.CARD_NUMBER_KEY to number,
                Constants.CARD_EXPIRY_DATE_KEY to value(expiryDate),
                Constants.CARD_CCV_KEY to value(cvc),
                Constants.CARD_HOLDER_NAME_KEY to value(holderName).trim(),
                Constants.CARD_TYPE_KEY to (presenter?.getCardType(number) ?: ""),
                Constants.PAYLOAD_KEY to postBack
            )
        )
    }
}
