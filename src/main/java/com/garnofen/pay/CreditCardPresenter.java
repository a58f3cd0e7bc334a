/*
 * Validates and formats credit card input for a payment form, and forwards valid requests for
 * authorisation. The constructor reads the payment URL, domain and pin list from a Bundle into a
 * CreditCardInteractor, which runs the Luhn, date, CVC and holder-name checks. This class adds
 * card-type detection and combines all the checks. Validation outcomes and the in-progress event
 * go to the listener set by setSubscriber, which must be set before validateAll or
 * processRequest(HashMap) runs. The text changers rebuild an Editable's text whenever it breaks
 * the digit-and-divider layout, and postbacks go to the view registered through setupView or
 * setInitiateRequest.
 */
package com.garnofen.pay;

import android.os.Bundle;
import android.text.Editable;

import java.util.HashMap;
import java.util.Map;

public class CreditCardPresenter {

    private static final char CARD_NUMBER_DIVIDER = ' ';
    private static final char CARD_DATE_DIVIDER = '/';

    /**
     * 19 digits plus the 4 spaces that concatString inserts after every fourth digit give the
     * 23-symbol limit.
     */
    private static final int CARD_NUMBER_TOTAL_DIGITS = 19;
    private static final int CARD_NUMBER_TOTAL_SYMBOLS = 23;

    /**
     * isInputCorrect wants the divider at every index whose position is a multiple of 5 (indexes
     * 4, 9, 14, 19), and concatString puts it after every fourth digit, so both describe the same
     * layout.
     */
    private static final int CARD_NUMBER_DIVIDER_MODULO = 5;
    private static final int CARD_NUMBER_DIVIDER_POSITION = 4;

    private static final int CARD_CVC_TOTAL_SYMBOLS = 4;

    /**
     * 4 digits plus one '/' give 5 symbols, and modulo 3 places the slash at index 2, as in 12/25.
     */
    private static final int CARD_DATE_TOTAL_DIGITS = 4;
    private static final int CARD_DATE_TOTAL_SYMBOLS = 5;
    private static final int CARD_DATE_DIVIDER_MODULO = 3;
    private static final int CARD_DATE_DIVIDER_POSITION = 2;

    private final CreditCardInteractor interactor;
    /**
     * These Bundle keys are read by the constructor, and the same Bundle is also handed to the
     * view in setupView.
     */
    public static final String DOMAIN_KEY = "DOMAIN_KEY";
    public static final String PAYMENT_URL_KEY = "PAYMENT_URL_KEY";
    public static final String PINS = "PINS_KEY";
    private IntiateRequest initiateRequest;
    private CreditCardEventListenerInterface subject;
    private final Bundle bundle;

    /**
     * Wires the view to this presenter and the shared Bundle, and makes it the target of
     * processRequest(String), replacing any value set earlier by setInitiateRequest.
     */
    public CreditCardView setupView(CreditCardView creditCardView) {
        creditCardView.setPresenter(this);
        creditCardView.setBundle(bundle);
        initiateRequest = creditCardView;
        return creditCardView;
    }

    public void setSubscriber(CreditCardEventListenerInterface subject) {
        this.subject = subject;
    }

    public CreditCardPresenter(Bundle bundle) {
        this.bundle = bundle;
        PaymentConfig config = new PaymentConfig(bundle.getString(PAYMENT_URL_KEY),
                bundle.getString(DOMAIN_KEY), bundle.getStringArray(PINS));
        interactor = new CreditCardInteractor(config);
    }

    public boolean isValidCardNumber(String cardNumber) {


        // True only when the Luhn check passes and a card type is found; getCardType is not called
        // when the Luhn check fails.
        return !(!interactor.luhnTest(cardNumber) || (getCardType(cardNumber)) == null);
    }

    /**
     * Sends exactly one validation event to the subscriber and returns the same result it
     * reported.
     */
    public boolean validateAll(String cardNumber, String validTo, String cvcNumber, String cardHolderName) {
        boolean isValid = isValid(cardNumber, validTo, cvcNumber, cardHolderName);
        if (isValid) {
            subject.onNext(new CreditCardResponse(CreditCardEvent.VALIDATION_COMPLETE));
        } else {
            subject.onNext(new CreditCardResponse(CreditCardEvent.VALIDATION_ERROR));
        }
        return isValid;
    }

    /**
     * The checks run in order and stop at the first failure, so later fields are not checked once
     * one fails.
     */
    private boolean isValid(String cardNumber, String validTo, String cvcNumber, String cardHolderName) {
        return isValidCardNumber(cardNumber) && isValidDate(validTo) && isValidCVCNumber
                (cvcNumber) && isValidCardHolderName(cardHolderName);
    }

    boolean isValidDate(String validTo) {
        return interactor.isValidDate(validTo);
    }

    boolean isValidCardHolderName(String cardHolderName) {
        return interactor.isValidCardHolderName(cardHolderName);
    }

    boolean isValidCVCNumber(String cvcNumber) {
        return interactor.isValidCVCNumber(cvcNumber);
    }

    /**
     * Returns a two-letter code for the leading digits, or null: 4111111111111111 matches VI, and
     * a number starting 5018 matches MA and is reported as MC. The only overlapping prefix, 5160,
     * matches both MC and MA, and both report MC, so HashMap's unspecified iteration order does
     * not change the result. Every pattern except MA accepts digits only, so a number that still
     * contains spaces usually yields null.
     */
    String getCardType(String cardNumber) {

        Map<String, String> cardTypes = new HashMap<>();
        cardTypes.put("VI", "^4[0-9]{6,}$");
        cardTypes.put("MC", "^5[1-5][0-9]{5,}$");
        cardTypes.put("MA", "(5018|5020|5160|5038|5893|6304|6759|6761|6762|6763|6799).*");
        cardTypes.put("AX", "^3[47][0-9]{5,}$");
        cardTypes.put("DN", "^3(?:0[0-5]|[68][0-9])[0-9]{4,}$");
        cardTypes.put("DS", "^6(?:011|5[0-9]{2})[0-9]{3,}$");
        for (Map.Entry<String, String> entry : cardTypes.entrySet()) {
            if (cardNumber.matches(entry.getValue())) {
                return entry.getKey().equals("MA") ? "MC" : entry.getKey();
            }
        }
        return null;
    }

    /**
     * Reads the four card fields by their Constants keys; if any check fails, only
     * VALIDATION_ERROR is sent and the interactor is never called.
     */
    void processRequest(HashMap<String, String> map) {
        if (!isValid(map.get(Constants.CARD_NUMBER_KEY), map.get(Constants.CARD_EXPIRY_DATE_KEY), map
                .get(Constants.CARD_CCV_KEY), map
                .get(Constants.CARD_HOLDER_NAME_KEY))) {
            subject.onNext(new CreditCardResponse(CreditCardEvent.VALIDATION_ERROR));
            return;
        }
        // Sent before authoriseRequest, so the listener gets the in-progress event ahead of
        // anything the interactor reports through the same subject.
        subject.onNext(new CreditCardResponse(CreditCardEvent.BOOKING_REQUEST_IN_PROGRESS));
        interactor.authoriseRequest(subject, map);
    }

    /**
     * Delegates to the IntiateRequest set most recently; until setupView or setInitiateRequest
     * runs, this field is null.
     */
    public void processRequest(String postBack) {
        initiateRequest.processRequest(postBack);
    }

    public void setInitiateRequest(IntiateRequest initiateRequest) {
        this.initiateRequest = initiateRequest;
    }

    /**
     * Accepts text no longer than totalSymbols in which each index i with (i+1) divisible by
     * dividerModulo holds the divider and every other index holds a digit. For card numbers "4111
     * 1111" passes, while "41111" fails because index 4 is a digit. Empty text passes.
     */
    private boolean isInputCorrect(Editable s, int totalSymbols, int dividerModulo, char divider) {
        boolean isCorrect = s.length() <= totalSymbols;
        for (int i = 0; i < s.length(); i++) {
            if (i > 0 && (i + 1) % dividerModulo == 0) {
                isCorrect &= divider == s.charAt(i);
            } else {
                isCorrect &= Character.isDigit(s.charAt(i));
            }
        }
        return isCorrect;
    }

    /**
     * Appends the non-zero slots, and after each slot whose position is a multiple of
     * dividerPosition it adds the divider, unless that slot is the last one. ['1','2','2','5']
     * with position 2 gives "12/25", and ['1','2',0,0] gives "12/" because slot 1 is not last.
     */
    private String concatString(char[] digits, int dividerPosition, char divider) {
        final StringBuilder formatted = new StringBuilder();

        for (int i = 0; i < digits.length; i++) {
            if (digits[i] != 0) {
                formatted.append(digits[i]);
                if (i > 0 && i < (digits.length - 1) && (((i + 1) % dividerPosition) == 0)) {
                    formatted.append(divider);
                }
            }
        }

        return formatted.toString();
    }

    /**
     * Packs up to size digits to the front of the array and drops all other characters; unused
     * trailing slots keep the zero char, which concatString skips.
     */
    private char[] getDigitArray(final Editable s, final int size) {
        char[] digits = new char[size];
        int index = 0;
        for (int i = 0; i < s.length() && index < size; i++) {
            char current = s.charAt(i);
            if (Character.isDigit(current)) {
                digits[index] = current;
                index++;
            }
        }
        return digits;
    }

    /**
     * Only caps the length at four characters; non-digits are not removed.
     */
    void cvcNumberTextChanger(Editable s) {
        if (s.length() > CARD_CVC_TOTAL_SYMBOLS) {
            s.delete(CARD_CVC_TOTAL_SYMBOLS, s.length());
        }
    }

    void expiryDateTextChanger(Editable s) {


        // The rebuilt text always satisfies isInputCorrect, so running this again on its own
        // output changes nothing; for example "1225" becomes "12/25".
        if (!isInputCorrect(s, CARD_DATE_TOTAL_SYMBOLS, CARD_DATE_DIVIDER_MODULO, CARD_DATE_DIVIDER)) {
            s.replace(0, s.length(), concatString(getDigitArray(s, CARD_DATE_TOTAL_DIGITS),
                    CARD_DATE_DIVIDER_POSITION, CARD_DATE_DIVIDER));
        }
    }

    void cardNumberTextChanger(Editable s) {

        // Pasting 4111111111111111 yields "4111 1111 1111 1111 " with a trailing space, because
        // slot 15 is not the last of the 19 slots. Digits after the nineteenth are dropped.
        if (!isInputCorrect(s, CARD_NUMBER_TOTAL_SYMBOLS, CARD_NUMBER_DIVIDER_MODULO, CARD_NUMBER_DIVIDER)) {
            s.replace(0, s.length(), concatString(getDigitArray(s, CARD_NUMBER_TOTAL_DIGITS), CARD_NUMBER_DIVIDER_POSITION, CARD_NUMBER_DIVIDER));
        }
    }
}
