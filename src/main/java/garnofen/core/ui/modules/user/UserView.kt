/*
 * Collects and checks the lead driver's details, prefilling from and writing back to the session
 * passenger in SessionData. bind stores the session and flags, fills the fields, and wires the
 * click, focus and text listeners. It also registers observers on rentalCore's phone-code and
 * country observables through a lifecycle owner backed by the lifecycle from setLifeCycle. Before
 * a picker opens, the form is copied into the passenger, and the shared isPhonePrefixField flag
 * tells the observers which field the result belongs to. On submit the form is validated and
 * errors are shown; only a valid form is written to the passenger and its membership code applied.
 */
package garnofen.core.ui.modules.user

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Loyalty
import garnofen.core.R
import garnofen.core.data.session.SessionData
import garnofen.core.databinding.CtLeadDriverDetailsLoyaltyBinding
import garnofen.core.databinding.CtUserPageBinding
import garnofen.core.ui.helpers.load
import garnofen.core.ui.modules.settings.CountrySearchEnum
import garnofen.core.ui.modules.supplierbenefits.SupplierBenefitsMembership
import garnofen.core.ui.modules.vehicle.list.ui.LoyaltyHelpDialog
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.FieldValidator
import garnofen.core.utils.KeyboardUtil
import garnofen.core.utils.Languages
import garnofen.core.utils.ThemeUtil
import garnofen.core.utils.disableErrorOnTextChanged
import garnofen.core.utils.extensions.replaceStringRange
import garnofen.core.utils.showErrorMessageWithDrawable
import com.google.android.material.textfield.TextInputLayout
import kotlin.properties.Delegates.notNull

/**
 * Driver-details form for the lead passenger. Call setLifeCycle before bind, because bind
 * registers observers whose owner reads `lifecycle`. Entered values are written into the
 * session's passenger only on a valid submit or just before a picker opens.
 */
class UserView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created by the view-binding delegate with the INFLATE method, so the views come from
     * inflating CtUserPageBinding rather than from binding existing children.
     */
    private val binding by viewBinding<CtUserPageBinding>(CreateMethod.INFLATE)

    /**
     * Set by bind. The notNull delegate throws IllegalStateException on any read before that, so
     * every helper below depends on bind having run.
     */
    private var sessionData: SessionData by notNull()

    private var languages: Languages by notNull()

    /**
     * Decides whether the loyalty section is shown and validated; when false,
     * custLoyaltyMembershipId is set to null rather than copied from the form.
     */
    private var loyaltyEnabled by notNull<Boolean>()

    /**
     * When true, the flight number must pass FieldValidator.validFlightNumber and gets its own
     * hint; when false, it is checked only if something was typed.
     */
    private var flightNumberRequired by notNull<Boolean>()

    /**
     * Read through lifecycleOwner each time an observer is registered, so it must hold a value
     * before bind registers any.
     */
    private var lifecycle: Lifecycle by notNull()
    /**
     * Lets the observe calls below use the supplied lifecycle without this view itself
     * implementing LifecycleOwner.
     */
    private val lifecycleOwner = object : LifecycleOwner { override val lifecycle get() = this@UserView.lifecycle }

    /**
     * Supplier benefit entry matched to the rental's vendor in setupSupplierBenefitMembership.
     * When it is null, submit neither applies nor removes a code.
     */
    private var membership: SupplierBenefitsMembership? = null

    fun bind(
        sessionData: SessionData,
        languages: Languages,
        loyaltyEnabled: Boolean,
        flightNumberRequired: Boolean,
        onInteractionListener: (String, String) -> Unit,
        onCountryClick: (CountrySearchEnum) -> Unit,
        onContinueClick: () -> Unit,
        onProvincesClick: () -> Unit
    ) {

        // Stored first because every setup step below reads these fields.
        this.sessionData = sessionData
        this.languages = languages
        this.loyaltyEnabled = loyaltyEnabled
        this.flightNumberRequired = flightNumberRequired

        // Runs before setupDriverView so the passenger's countryISO is already resolved (its own
        // value or the settings country) when the country field is filled.
        setupPassenger()

        setupDriverView(onCountryClick, onProvincesClick)

        setupUserSubmit(onContinueClick)

        bindLoyalty()

        // Focus events are forwarded as (component, action) pairs; for example, ("Email", "enter")
        // is sent when the email field gains focus.
        setupOnFocusChangeListenerForTextFields { component, action -> onInteractionListener(component, action) }

        setupOnSpinnerClick(
            onComponentClick = { component, action -> onInteractionListener(component, action) },
            onCountryClick = onCountryClick
        )
        // Runs after the other setup steps; the membership it stores is read later by the submit
        // handler.
        setupSupplierBenefitMembership()
    }

    /**
     * Set a click listener for the open event on spinners
     */
    private fun setupOnSpinnerClick(
        onComponentClick: (String, String) -> Unit, onCountryClick: (CountrySearchEnum) -> Unit
    ) {
        binding.driverFields.driverViewPrefixEditText.setOnClickListener {
            onComponentClick("Phone Country Code", "open")
            // The typed values are saved first so the form can be refilled from the passenger when
            // the picker returns.
            persistFormFields()
            // Setting the flag to true makes the phone-code observer in setFieldsFromPicker accept
            // the picker's result while the country observer ignores it.
            sessionData.rentalCore().isPhonePrefixField = true
            onCountryClick(CountrySearchEnum.PHONE_COUNTRY_CODE_NO_REFRESH)
        }
    }

    /**
     * Set a "on focus changed" listener for every text fields
     */
    private fun setupOnFocusChangeListenerForTextFields(onFocusChange: (String, String) -> Unit) {
        // Each text field reports a fixed label with "enter" when it gains focus and "leave" when
        // it loses it.
        binding.driverFields.driverViewFirstNameEditText.setOnFocusChangeListener { _, hasFocus ->
            onFocusChange("First Name", getFocusAction(hasFocus))
        }
        binding.driverFields.driverViewLastNameEditText.setOnFocusChangeListener { _, hasFocus ->
            onFocusChange("Surname", getFocusAction(hasFocus))
        }
        binding.driverFields.driverViewEmailEditText.setOnFocusChangeListener { _, hasFocus ->
            onFocusChange("Email", getFocusAction(hasFocus))
        }
        binding.driverFields.driverViewPhoneEditText.setOnFocusChangeListener { _, hasFocus ->
            onFocusChange("Phone Number", getFocusAction(hasFocus))
        }
        binding.driverFields.driverViewAddressEditText.setOnFocusChangeListener { _, hasFocus ->
            onFocusChange("Address Line 1", getFocusAction(hasFocus))
        }
        binding.driverFields.driverViewCityEditText.setOnFocusChangeListener { _, hasFocus ->
            onFocusChange("City", getFocusAction(hasFocus))
        }
        binding.driverFields.driverViewPostCodeEditText.setOnFocusChangeListener { _, hasFocus ->
            onFocusChange("Post Code", getFocusAction(hasFocus))
        }
        binding.driverFields.driverViewFlightNumberEditText.setOnFocusChangeListener { _, hasFocus ->
            onFocusChange("Flight Number", getFocusAction(hasFocus))
        }
    }

    fun bindToolbar(callback: () -> Unit) {
        binding.userPageFieldsToolbar.navButton {
            // The keyboard is closed before the callback runs.
            KeyboardUtil.closeKeyboard(context, windowToken)
            callback()
        }
    }

    private fun setupUserSubmit(onContinueClick: () -> Unit) {
        binding.userSubmit.setOnClickListener {
            // Making this container focusable and requesting focus takes focus off the field being
            // edited, so that field's "leave" event fires before validation. Focus is released
            // again at the end whether or not the form was valid.
            isFocusableInTouchMode = true
            requestFocus()

            // An invalid form changes no session data; only the errors set by isValid stay on
            // screen.
            if (isValid()) {
                KeyboardUtil.closeKeyboard(context, windowToken)
                // The passenger is filled before onContinueClick so whatever runs next reads the
                // submitted values.
                setCTPassengerForRequest()
                applyMembershipCode(membership)
                onContinueClick()
            }
            isFocusableInTouchMode = false
            clearFocus()
        }
    }

    /**
     * Setup binding for driver view
     */
    private fun setupDriverView(onCountryClick: (CountrySearchEnum) -> Unit, onProvincesClick: () -> Unit) {
        val localData = sessionData.localData()
        val passenger = sessionData.passenger()
        val insurance = sessionData.insurance()
        val settings = sessionData.settings()

        // Prefill mandatory fields
        binding.driverFields.driverViewFirstName.editText?.setText(passenger.name)
        binding.driverFields.driverViewLastName.editText?.setText(passenger.surname)
        binding.driverFields.driverViewEmail.editText?.setText(passenger.email)

        // Any '+' is removed from a stored code before it goes into the country_code_format
        // caption; for example, "+44" becomes "44".
        val strippedPrefix = passenger.phoneCountryCode?.replace("+", "")

        // Set the default phone code based on country
        if (passenger.phoneCountryCode.isNullOrEmpty()) {
            // With no stored code, the code is looked up from the settings country ISO and saved
            // into the passenger without '+'. A null lookup leaves the passenger's code null.
            val phoneCode = localData.getPhoneCodeFromCountryISO(settings.country)
            passenger.phoneCountryCode = phoneCode?.replace("+", "")
            val caption = context.getString(R.string.country_code_format, passenger.phoneCountryCode)
            binding.driverFields.driverViewPrefix.editText?.setText(caption)
        } else {
            val caption = context.getString(R.string.country_code_format, strippedPrefix)
            binding.driverFields.driverViewPrefix.editText?.setText(caption)
        }

        binding.driverFields.driverViewPhone.editText?.setText(passenger.phone)

        // Set the default country name based on ISO
        val countryName = localData.localisedCountryName(getUserCountry())
        binding.driverFields.driverViewCountry.editText?.setText(countryName)

        // Force visibility to fields using Insurance obs flag
        if (insurance.insuranceObservable.value == true) {
            // These fields are shown only when the insurance flag is exactly true; a false or null
            // value leaves their visibility as the layout sets it.
            val address = binding.driverFields.driverViewAddress
            val city = binding.driverFields.driverViewCity
            val postcode = binding.driverFields.driverViewPostCode

            address.visibility = View.VISIBLE
            city.visibility = View.VISIBLE
            postcode.visibility = View.VISIBLE

            address.editText?.setText(passenger.address)
            city.editText?.setText(passenger.city)
            postcode.editText?.setText(passenger.postcode)
        }

        // Flight number field
        val flightNumber = binding.driverFields.driverViewFlightNumber
        // The hint changes only when the flight number is required, but the stored value is
        // prefilled either way.
        if (flightNumberRequired) flightNumber.hint = languages[R.string.user_flight_hint]
        flightNumber.editText?.setText(passenger.flightNumber)

        // Both the layout and its inner edit text get the listener, so a tap on either opens the
        // country picker.
        binding.driverFields.driverViewCountry.setOnClickListener {
            openCountrySelection(onCountryClick)
        }
        binding.driverFields.driverViewCountry.editText?.setOnClickListener {
            openCountrySelection(onCountryClick)
        }

        // Allow selection of Object Region / Province where relevant
        binding.driverFields.driverViewProvince.setOnClickListener {
            // The province picker also saves the form first. No flag is set here, so
            // isPhonePrefixField keeps whatever value it last had.
            persistFormFields()
            onProvincesClick()
        }
        binding.driverFields.driverViewProvince.editText?.setOnClickListener {
            persistFormFields()
            onProvincesClick()
        }

        // Registered after the prefill, so any values the observers deliver are written over the
        // prefilled prefix or country text.
        setFieldsFromPicker()
    }

    private fun bindLoyalty() {
        val loyaltyData = sessionData.loyalty()
        // The local name shadows the page binding, while the argument still reads the page's
        // driverFields. bind only wraps views that are already inflated.
        val binding = CtLeadDriverDetailsLoyaltyBinding.bind(binding.driverFields.includeLoyalty.root)
        // With loyalty off, both loyalty groups are hidden and nothing else is set up, so the
        // membership field keeps its layout text.
        if (!loyaltyEnabled) {
            binding.loyaltyGroup.visibility = View.GONE
            binding.loyaltyTermsAndConditionsGroup.visibility = View.GONE
            return
        }

        // Loyalty details of the selected rental item, or null when there is no item or it carries
        // none; passed on to redeemValue and helpTextWithPoints.
        val rentalLoyalty: Loyalty? = sessionData.transport().rentalItem()?.extensions?.loyalty

        setUpMembershipNumber(binding)

        binding.loyaltyGroup.visibility = View.VISIBLE

        binding.loyaltyView.init(
            loyaltyData.icon(ThemeUtil.isDarkMode(context)), loyaltyData.redeemValue(rentalLoyalty), true
        )

        binding.loyaltyView.setOnClickListener {
            LoyaltyHelpDialog.show(context, loyaltyData.helpTextWithPoints(rentalLoyalty))
        }

        // Hidden first and shown only when termsAndConditions returns a value, whose first
        // component becomes the link text.
        binding.loyaltyTermsAndConditionsGroup.visibility = View.GONE
        loyaltyData.termsAndConditions()?.let { (title) ->
            binding.loyaltyTermsAndConditionsGroup.visibility = View.VISIBLE
            binding.loyaltyTermsAndConditionsLink.text = title
        }
    }

    /**
     * The membership id that goes on: the account's own id when there is account data, else the
     * field's text.
     */
    private fun membershipId(binding: CtLeadDriverDetailsLoyaltyBinding) =
        sessionData.loyalty().customerAccountData?.membershipId ?: binding.driverViewLoyalty.editText?.text?.toString().orEmpty()

    /**
     * Prefills the loyalty field. With customer account data, the field shows the account id
     * masked through replaceStringRange with the constants below, and it becomes unfocusable and
     * disabled; if masking returns null, the passenger's stored id is kept. Without account data,
     * the stored id is shown and stays editable.
     */
    private fun setUpMembershipNumber(binding: CtLeadDriverDetailsLoyaltyBinding) {
        val customerAccountData = sessionData.loyalty().customerAccountData
        var membershipNumber = sessionData.passenger().custLoyaltyMembershipId
        val loyaltyFieldLabel = sessionData.loyalty().fieldLabel()

        customerAccountData?.let {
            membershipNumber = it.membershipId.replaceStringRange(QT_LOYALTY_NUMBERS_TO_MASK, LOYALTY_MASKING_STRING)
                ?: membershipNumber

            binding.driverViewLoyalty.editText?.apply {
                isFocusable = false
                isEnabled = false
            }
        }
        // With customer account data, submit and validation read the account's own id, not this
        // masked text.
        binding.driverViewLoyalty.editText?.setText(membershipNumber)
        // The hint text comes from the session's loyalty data, not from a string resource.
        binding.driverViewLoyalty.hint = loyaltyFieldLabel
    }

    /**
     * Shows the province field with the given province when the insurance offers province options, hides it otherwise
     */
    fun setupProvinceIfRequired(provinceCode: String, countryCode: String) {
        // Visibility depends on the insurance select control: null or empty items hide the field.
        val selectItems = sessionData.insurance().selectControl?.items
        if (selectItems.isNullOrEmpty()) {
            binding.driverFields.driverViewProvince.visibility = View.GONE
        } else {
            val region = binding.driverFields.driverViewProvince
            region.visibility = View.VISIBLE
            // The shown name is looked up through Languages.getNoTrans with a key built from both
            // codes; for example, country "US" and province "CA" give "state.US.CA".
            region.editText?.setText(
                Languages.getNoTrans(
                    region.context, "state.$countryCode.$provinceCode"
                )
            )
        }
    }

    /**
     * Writes the submitted form into the passenger; it is called only after isValid has passed.
     */
    private fun setCTPassengerForRequest() {
        val df = binding.driverFields
        val ctPassenger = sessionData.passenger()
        val insurance = sessionData.insurance()
        val rentalCore = sessionData.rentalCore()

        ctPassenger.name = df.driverViewFirstName.editText?.text.toString()
        ctPassenger.surname = df.driverViewLastName.editText?.text.toString()
        // Only the email is trimmed, matching the trimmed value isValid checked. The prefix is
        // stored exactly as the field shows it, caption format included.
        ctPassenger.email = df.driverViewEmail.editText?.text.toString().trim()
        ctPassenger.phoneCountryCode = df.driverViewPrefix.editText?.text.toString()
        ctPassenger.phone = df.driverViewPhone.editText?.text.toString()

        // Country is not read from the form. Each call registers an observer that copies
        // rentalCore's country value into the passenger whenever the observable delivers one under
        // the supplied lifecycle.
        rentalCore.countryObservable.observe(lifecycleOwner) {
            ctPassenger.countryISO = it
        }

        // Address fields are copied only when the insurance flag is exactly true, the same
        // condition under which they are shown and required.
        if (insurance.insuranceObservable.value == true) {
            ctPassenger.address = df.driverViewAddress.editText?.text.toString()
            ctPassenger.city = df.driverViewCity.editText?.text.toString()
            ctPassenger.postcode = df.driverViewPostCode.editText?.text.toString()
        }

        val loyaltyBinding = CtLeadDriverDetailsLoyaltyBinding.bind(binding.driverFields.includeLoyalty.root)
        val membership = membershipId(loyaltyBinding)
        // With loyalty disabled, the id is set to null. With account data, the account's own id is
        // stored, not the masked text in the field.
        ctPassenger.custLoyaltyMembershipId = if (loyaltyEnabled) membership else null
        ctPassenger.flightNumber = df.driverViewFlightNumber.editText?.text.toString()
    }

    /**
     * Copies the values entered into the form fields into the passenger.
     * This is needed when navigating to the picker for countries/provinces,
     * so the form fields can be reloaded on return.
     */
    internal fun persistFormFields() {
        val df = binding.driverFields
        // Unlike the submit path, this copies address, city and postcode whatever the insurance
        // flag says, leaves the email untrimmed, and leaves countryISO alone.
        val passenger = sessionData.passenger()

        passenger.name = df.driverViewFirstName.editText?.text.toString()
        passenger.surname = df.driverViewLastName.editText?.text.toString()
        passenger.email = df.driverViewEmail.editText?.text.toString()
        passenger.phone = df.driverViewPhone.editText?.text.toString()
        passenger.phoneCountryCode = df.driverViewPrefix.editText?.text.toString()
        passenger.address = df.driverViewAddress.editText?.text.toString()
        passenger.city = df.driverViewCity.editText?.text.toString()
        passenger.flightNumber = df.driverViewFlightNumber.editText?.text.toString()
        passenger.postcode = df.driverViewPostCode.editText?.text.toString()

        val loyaltyBinding = CtLeadDriverDetailsLoyaltyBinding.bind(binding.driverFields.includeLoyalty.root)
        val membership = membershipId(loyaltyBinding)
        passenger.custLoyaltyMembershipId = if (loyaltyEnabled) membership else null
    }

    /**
     * Method which handles setting the country and phone code
     * this is made to handle the setting of data, once we re-instate the details of the user form
     */
    private fun setFieldsFromPicker() {
        val df = binding.driverFields
        val localData = sessionData.localData()
        val passenger = sessionData.passenger()
        val rentalCore = sessionData.rentalCore()

        // Picker results arrive through rentalCore. The shared isPhonePrefixField flag, set by
        // whichever field opened the picker, decides which of these observers applies the result.
        rentalCore.phoneCodeObservable.observe(lifecycleOwner) {
            if (rentalCore.isPhonePrefixField) {
                passenger.phoneCountryCode = rentalCore.phoneCodeValue
                // The code is shown as received, without the country_code_format caption used at
                // prefill.
                df.driverViewPrefix.editText?.setText(passenger.phoneCountryCode)
            }
        }

        rentalCore.countryObservable.observe(lifecycleOwner) {
            // A country result sets the passenger's ISO and re-derives the shown name from it; it
            // is ignored while the prefix picker is the active one.
            if (!rentalCore.isPhonePrefixField) {
                passenger.countryISO = rentalCore.countryValue
                df.driverViewCountry.editText?.setText(localData.localisedCountryName(getUserCountry()))
            }
        }
    }

    private fun setupPassenger() {
        // Pins the passenger's country to its own ISO or, when that is null or empty, to the
        // settings country, so later reads in this view agree.
        sessionData.passenger().countryISO = getUserCountry()
    }

    private fun getUserCountry(): String {
        val passenger = sessionData.passenger()
        val settings = sessionData.settings()
        val passengerCountryISO = passenger.countryISO.orEmpty()

        // Null and "" both fall back to settings.country; for example, a null passenger ISO with
        // settings "GB" returns "GB".
        return if (passengerCountryISO == "") settings.country else passengerCountryISO
    }

    /**
     * Computes each field's validity, then sets errors on failing fields and attaches
     * clear-on-change listeners. Returns true only when all required fields and the loyalty check
     * pass.
     */
    private fun isValid(): Boolean {
        val df = binding.driverFields
        val insurance = sessionData.insurance()

        val firstName = df.driverViewFirstName.editText?.text.toString()
        val lastName = df.driverViewLastName.editText?.text.toString()
        val validFirstName = isNotEmptyField(firstName)
        val validLastName = isNotEmptyField(lastName)
        val email = df.driverViewEmail.editText?.text.toString().trim()
        val validEmailAddress = hasValidEmailAddress(email)
        val phoneNumber = df.driverViewPhone.editText?.text.toString()
        val phoneNumberValid = isNotEmptyField(phoneNumber)
        val phoneCode = df.driverViewPrefix.editText?.text.toString()
        val phoneCodeValid = isNotEmptyField(phoneCode)
        val address = df.driverViewAddress.editText?.text.toString()
        val addressValid = isNotEmptyField(address)
        val city = df.driverViewCity.editText?.text.toString()
        val cityValid = isNotEmptyField(city)
        val postCode = df.driverViewPostCode.editText?.text.toString()
        val postCodeValid = isNotEmptyField(postCode)
        val flightNumber = df.driverViewFlightNumber.editText?.text.toString()
        // For example, a required flight number "" fails through the validator, and an optional ""
        // stays valid. Optional text is checked by the reassignment below.
        var flightNumberValid =
            if (flightNumberRequired) FieldValidator.validFlightNumber(flightNumber) else true

        if (!flightNumberRequired && flightNumber.isNotBlank()) flightNumberValid =
            FieldValidator.validFlightNumber(flightNumber)

        var loyaltyValid = true
        // Loyalty is checked only when enabled, using the account id or the typed text, and its
        // error is shown at once.
        if (loyaltyEnabled) {
            val binding = CtLeadDriverDetailsLoyaltyBinding.bind(binding.driverFields.includeLoyalty.root)
            val loyaltyId = membershipId(binding)

            val loyalty = sessionData.loyalty()
            loyaltyValid = loyalty.isMembershipIdValid(loyaltyId)
            if (!loyaltyValid) {
                showErrorMessage(loyalty.validationErrorMessage(), binding.driverViewLoyalty)
            }
        }

        // Address, city and postcode are required only when the insurance flag is exactly true,
        // as only then are they shown.
        val insuranceValid = (addressValid && cityValid && postCodeValid)
                || insurance.insuranceObservable.value != true

        // Email validity is part of this value; loyaltyValid is combined only at the return.
        val valid = (validFirstName && validLastName && validEmailAddress && phoneNumberValid
                && phoneCodeValid && insuranceValid && flightNumberValid)

        // Errors are set after the result is computed, so showing them has no effect on the
        // returned value.
        showEmptyErrorMessage(
            city, address, postCode, flightNumber, phoneNumber, firstName, lastName, phoneCode
        )

        // A second validator call decides the email error, and the same message is shown for any
        // validation failure of the trimmed email.
        val emailErr: Throwable? = FieldValidator.validEmailAddress(email).exceptionOrNull()

        if (emailErr != null) {
            df.driverViewEmail.showErrorMessageWithDrawable(languages[R.string.DriverEmail_Empty_Error])
        }

        // Listeners are attached after the errors are set, so editing a field removes the error it
        // just received.
        disableTextErrors()

        return valid && loyaltyValid
    }

    private fun showEmptyErrorMessage(
        city: String,
        address: String,
        postCode: String,
        flightNumber: String,
        phoneNumber: String,
        firstName: String,
        lastName: String,
        phoneCode: String
    ) {
        // Sets the empty-value errors for the listed fields, plus the flight number format error
        // when the rules call for it.
        val driverFields = binding.driverFields

        showEmptyErrorMessage(city, languages[R.string.City_Empty_Error], driverFields.driverViewCity)
        showEmptyErrorMessage(
            address, languages[R.string.Address_Empty_Error], driverFields.driverViewAddress
        )
        showEmptyErrorMessage(
            postCode, languages[R.string.general_form_empty], driverFields.driverViewPostCode
        )

        if (flightNumberRequired) {
            // For a required flight number, the format error is set first. If the value is empty,
            // the empty-value message is set after it and is the last one applied.
            validateFlightNumber(flightNumber)

            if (flightNumber.isEmpty()) {
                showEmptyErrorMessage(
                    flightNumber,
                    languages[R.string.FlightNumber_Empty_Error],
                    driverFields.driverViewFlightNumber
                )
            }
        }
        // An optional flight number gets only the format check, and only when something non-blank
        // was typed.
        if (!flightNumberRequired && flightNumber.isNotBlank()) validateFlightNumber(flightNumber)

        showEmptyErrorMessage(
            phoneNumber, languages[R.string.Phone_Empty_Error], driverFields.driverViewPhone
        )
        showEmptyErrorMessage(
            firstName, languages[R.string.DriverFirstName_Empty_Error], driverFields.driverViewFirstName
        )
        showEmptyErrorMessage(
            lastName, languages[R.string.DriverLastName_Empty_Error], driverFields.driverViewLastName
        )
        // The prefix field reuses the phone number's empty-value message.
        showEmptyErrorMessage(
            phoneCode, languages[R.string.Phone_Empty_Error], driverFields.driverViewPrefix
        )
    }

    private fun validateFlightNumber(flightNumber: String) {
        val isFlightNumberValid = FieldValidator.validFlightNumber(flightNumber)

        if (!isFlightNumberValid) {
            showErrorMessage(
                languages[R.string.FlightNumber_Error], binding.driverFields.driverViewFlightNumber
            )
        }
    }

    /**
     * Ensure that field errors are cleared on text change
     */
    private fun disableTextErrors() {
        val df = binding.driverFields
        disableErrorOnTextChanged(df.driverViewFirstName)
        disableErrorOnTextChanged(df.driverViewLastName)
        disableErrorOnTextChanged(df.driverViewPhone)
        disableErrorOnTextChanged(df.driverViewPrefix)
        disableErrorOnTextChanged(df.driverViewFlightNumber)
        disableErrorOnTextChanged(df.driverViewEmail)
        disableErrorOnTextChanged(df.driverViewPostCode)
        disableErrorOnTextChanged(df.driverViewAddress)
        disableErrorOnTextChanged(df.driverViewCity)
        disableErrorOnTextChanged(df.driverViewFlightNumber)
        disableErrorOnTextChanged(df.driverViewCountry)
        disableErrorOnTextChanged(df.driverViewProvince)

        // The loyalty field sits in an included layout, so it is reached through its own binding.
        val loyaltyBinding = CtLeadDriverDetailsLoyaltyBinding.bind(binding.driverFields.includeLoyalty.root)
        disableErrorOnTextChanged(loyaltyBinding.driverViewLoyalty)
    }

    private fun showEmptyErrorMessage(
        value: String, errorMessage: String, textInputLayout: TextInputLayout
    ) {
        // FieldValidator.notBlank returns a Result; a failure, such as for "", sets the given
        // message on the layout.
        val err = FieldValidator.notBlank(value).exceptionOrNull()
        if (err != null) {
            showErrorMessage(errorMessage, textInputLayout)
        }
    }

    private fun showErrorMessage(errorMessage: String, textInputLayout: TextInputLayout) {
        textInputLayout.showErrorMessageWithDrawable(errorMessage)
    }

    private fun disableErrorOnTextChanged(textInputLayout: TextInputLayout) {
        textInputLayout.disableErrorOnTextChanged()
    }

    private fun isNotEmptyField(value: String): Boolean {
        // Only isSuccess counts here; the validator's failure reason is dropped.
        val notBlank = FieldValidator.notBlank(value)

        return notBlank.isSuccess
    }

    private fun hasValidEmailAddress(value: String): Boolean {
        val validEmailAddress = FieldValidator.validEmailAddress(value)
        return validEmailAddress.isSuccess
    }

    private fun getFocusAction(hasFocus: Boolean): String {
        // Maps focus state to the action label sent with focus events.
        return if (hasFocus) "enter" else "leave"
    }

    /**
     * Lifecycle used by the observables of this view
     */
    fun setLifeCycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
    }

    private fun setupSupplierBenefitMembership() {
        // The vendor's short name selects the membership. A missing rental item or vendor gives
        // null, which matches only an entry whose name is also null.
        val name = sessionData.transport().rentalItem()?.vendor?.companyShortName

        membership = getMembershipOrNull(supplier = name)
        // A matching membership shows the supplier benefits group; with no match, the group keeps
        // its layout visibility.
        membership?.apply {
            binding.driverFields.groupSupplierBenefits.visibility = View.VISIBLE
            binding.driverFields.imgSupplierLogo.load(supplierLogo)
            binding.driverFields.includeCode.txtSupplierBenefitsInput.hint =
                languages.get(R.string.Sup_Ben_XOptional, text)

            // The listener is added before the saved code is restored, so restoring it also runs
            // the regex check and colours the input.
            binding.driverFields.includeCode.txtSupplierBenefitsCode.addTextChangedListener(
                afterTextChanged = { onMembershipCodeChanged(it.toString(), regex) })

            // Restore the previously applied code.
            binding.driverFields.includeCode.txtSupplierBenefitsCode.setText(getAppliedCode(membership = this))
        }
    }

    private fun onMembershipCodeChanged(membershipCode: String, regex: String) {
        binding.driverFields.includeCode.txtSupplierBenefitsCodeValidationMessage.apply {
            // A blank code hides the message and resets the stroke to grey; any other code shows
            // the message, coloured by the regex result.
            if (membershipCode.isBlank()) {
                visibility = View.GONE
                updateSupplierBenefitsInputStrokeColor(R.color.ct_grey_darker)
                return
            }

            visibility = View.VISIBLE

            // containsMatchIn accepts a match anywhere in the text; for example, the pattern \d{4}
            // accepts "AB1234X". The regex is compiled again on every text change.
            if (Regex(regex).containsMatchIn(membershipCode)) {
                // Code is valid
                updateSupplierBenefitsInputStrokeColor(R.color.ct_green)
                updateRegexValidationMessage(
                    context.getString(R.string.Validation_Looks_Good),
                    R.color.ct_green,
                    R.drawable.ct_check_circle_green
                )
            } else {
                // Code is not valid
                updateSupplierBenefitsInputStrokeColor(R.color.ct_red)
                updateRegexValidationMessage(
                    context.getString(R.string.Sup_Ben_Promo_Validation_Error),
                    R.color.ct_red,
                    R.drawable.ct_error
                )
            }
        }
    }

    private fun getMembershipOrNull(supplier: String?): SupplierBenefitsMembership? {
        // Returns the first entry whose name equals the supplier and whose code type is
        // MEMBERSHIP_NUMBER; entries of other code types are not matched.
        return sessionData.rentalCore().supplierBenefitMembership
            .firstOrNull { it.name == supplier && it.codeType == "MEMBERSHIP_NUMBER" }
    }

    private fun getAppliedCode(membership: SupplierBenefitsMembership): String {
        // Matched on xmlType plus MEMBERSHIP_NUMBER. Returns "" when no such code was applied,
        // which leaves the input empty and its message hidden.
        return sessionData.rentalCore().supplierBenefitCodesApplied
            .firstOrNull { membership.xmlType == it.xmlType && it.codeType == "MEMBERSHIP_NUMBER" }?.code
            .orEmpty()
    }

    private fun updateRegexValidationMessage(textMessage: String, textColor: Int, drawableRes: Int) {
        binding.driverFields.includeCode.txtSupplierBenefitsCodeValidationMessage.apply {
            text = textMessage
            setTextColor(ContextCompat.getColor(context, textColor))
            setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
        }
    }

    private fun updateSupplierBenefitsInputStrokeColor(colorRes: Int) {
        binding.driverFields.includeCode.txtSupplierBenefitsInput.setBoxStrokeColor(
            ContextCompat.getColor(context, colorRes)
        )
    }

    private fun applyMembershipCode(membership: SupplierBenefitsMembership?) {
        // Runs only on a valid submit with a matched membership. A blank input removes that
        // membership's code from rentalCore; any other text applies it.
        membership?.let {
            val code = binding.driverFields.includeCode.txtSupplierBenefitsCode.text.toString()
            // Inside apply the calls resolve to rentalCore, so the applyMembershipCode call below
            // is rentalCore's two-argument method, not this one.
            sessionData.rentalCore().apply {
                if (code.isBlank()) {
                    removeMembershipCode(it.xmlType, it.codeType)
                } else {
                    applyMembershipCode(it, code)
                }
            }
        }
    }

    private fun openCountrySelection(onCountryClick: (CountrySearchEnum) -> Unit) {
        // Saves the form, then clears isPhonePrefixField so the country observer, not the
        // phone-code one, takes the picker's result. The picker opens in COUNTRY_NAME_REFRESH
        // mode, while the prefix uses PHONE_COUNTRY_CODE_NO_REFRESH.
        persistFormFields()
        sessionData.rentalCore().isPhonePrefixField = false
        onCountryClick(CountrySearchEnum.COUNTRY_NAME_REFRESH)
    }

    companion object {
        /**
         * Passed with LOYALTY_MASKING_STRING to replaceStringRange when an account's membership id
         * is shown in the loyalty field.
         */
        const val QT_LOYALTY_NUMBERS_TO_MASK = 5

        const val LOYALTY_MASKING_STRING = "XXXXX"
    }
}
