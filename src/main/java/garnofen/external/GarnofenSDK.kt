/*
 * Public entry point of the SDK, which the host app configures with init and then uses either to
 * open GarnofenActivity for a result through start or to fetch rates, vehicles or reservation
 * details through listeners. start maps the typed CTSdkFlow navigation onto legacy string types,
 * and startFlow checks the in-path input and copies CTSdkData into intent extras. init fills
 * lateinit state that startFlow and requestReservationDetails read, so calling either of them
 * first throws UninitializedPropertyAccessException. requestBestDailyRates and requestVehicles
 * take their environment from the request data instead, and both route through fetchLocation with
 * a wrapping location listener.
 */
package garnofen.external

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.annotation.StringDef
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.scope.Engine
import garnofen.core.engine.IATALocationInteractor
import garnofen.core.engine.ReservationDetailsInteractor
import garnofen.core.ui.modules.bookings.bookingConfirmation.mapper.ReservationMapper
import garnofen.core.utils.CTSettings
import garnofen.core.utils.DateTimeUtils
import garnofen.core.utils.extensions.putExtraIfNotNull
import garnofen.core.utils.extensions.putExtraIfTrue
import garnofen.external.listener.CTBestDailyRatesListener
import garnofen.external.listener.CTRequestReservationListener
import garnofen.external.listener.CTVehiclesListener
import garnofen.external.model.CTAvailabilityRequestData
import garnofen.external.model.CTRecentSearchData
import garnofen.external.model.CTReservationRequestData
import garnofen.external.model.CTSdkData
import garnofen.external.type.CTInPathNavigation
import garnofen.external.type.CTSdkEnvironment
import garnofen.external.type.CTSdkFlow
import garnofen.external.type.CTStandaloneNavigation
import garnofen.external.type.CTVehicleAPISort
import java.util.GregorianCalendar

object GarnofenSDK {
    const val CT_SDK_TAG = "GarnofenSDK"
    const val RESERVATION_DETAILS = "RESERVATION_DETAILS"
    const val VEHICLE_DETAILS = "VEHICLE_DETAILS"
    const val TRIP_DETAILS = "TRIP_DETAILS"
    const val PAYMENT = "PAYMENT"
    const val PAYLOAD = "PAYLOAD"
    private const val LEGACY_IN_PATH = "IN_PATH"
    private const val LEGACY_SEARCH_FLOW = "SEARCH_FLOW"
    private const val LEGACY_STAND_ALONE = "STAND_ALONE"
    private const val LEGACY_STAND_ALONE_AVAILABILITY = "STAND_ALONE_AVAILABILITY"
    /**
     * Set only by init and read by startFlow as the IMPLEMENTATION_ID extra.
     */
    private lateinit var ctSdkImplementationID: String
    /**
     * Set by init and read by requestReservationDetails.
     */
    private lateinit var ctSdkEnvironment: CTSdkEnvironment
    /**
     * Derived in init: PRODUCTION stays PRODUCTION and every other environment maps to STAGING, so
     * MOCK is never sent as the ENVIRONMENT extra from here.
     */
    private lateinit var legacyEnvironment: String
    private const val LEGACY_PRODUCTION = "PRODUCTION"
    private const val LEGACY_STAGING = "STAGING"

    /**
     * Handed to listeners. Here it also reports a pickup date that could not be converted, not
     * only connection failures.
     */
    class ConnectionError(message: String) : Exception(message)

    @Deprecated("Used internally by the SDK. It will be removed soon")
    object Type {
        @Retention(AnnotationRetention.RUNTIME)
        @StringDef(
            IN_PATH,
            STAND_ALONE_AVAILABILITY,
            SEARCH_FLOW,
            STAND_ALONE
        )
        /**
         * StringDef lets Android lint check that startFlow's type argument is one of these four
         * strings. Nothing checks the value when the code runs.
         */
        annotation class TypeEnum

        /**
         * These values match the private LEGACY_ constants, which are what start passes and
         * startFlow compares against.
         */
        const val IN_PATH = "IN_PATH"
        const val STAND_ALONE_AVAILABILITY = "STAND_ALONE_AVAILABILITY" // load AVAILABILITY in standalone mode
        const val SEARCH_FLOW = "SEARCH_FLOW" // load the search flow
        const val STAND_ALONE = "STAND_ALONE"
    }

    @Deprecated(
        "Used internally by the SDK. It will be removed soon",
        ReplaceWith("CTSdkEnvironment", "garnofen.external.type.CTSdkEnvironment")
    )
    object Environment {
        @Retention(AnnotationRetention.RUNTIME)
        @kotlin.annotation.Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.LOCAL_VARIABLE)
        @StringDef(
            PRODUCTION,
            STAGING,
            MOCK
        )
        annotation class EnvironmentEnum

        const val PRODUCTION = "PRODUCTION"
        const val STAGING = "STAGING"
        const val MOCK = "MOCK"
    }

    /**
     * Must run before start or requestReservationDetails. Calling it again overwrites all three
     * values.
     */
    fun init(implementationID: String, environment: CTSdkEnvironment) {
        ctSdkEnvironment = environment
        ctSdkImplementationID = implementationID
        legacyEnvironment = if (environment == CTSdkEnvironment.PRODUCTION) LEGACY_PRODUCTION else LEGACY_STAGING
    }

    fun start(activity: Activity, requestCode: Int, ctSdkData: CTSdkData, flow: CTSdkFlow) {
        // Flows other than InPath and Standalone, and navigation targets not listed in either
        // when, fall through to nothing: no activity starts and no error is raised.
        if (flow is CTSdkFlow.InPath) {
            when (val navigateTo = flow.navigateTo) {
                // Both in-path targets use IN_PATH. The pinned variant also passes vehicleRefId,
                // which startFlow sends as ABANDONMENT_REFID.
                CTInPathNavigation.CTNavigateToAvailability -> startFlow(activity, requestCode, ctSdkData, LEGACY_IN_PATH)
                is CTInPathNavigation.CTNavigateToAvailabilityWithPinnedVehicle -> startFlow(activity, requestCode, ctSdkData, LEGACY_IN_PATH, navigateTo.vehicleRefId)
                else -> {}
            }
        } else if (flow is CTSdkFlow.Standalone) {
            // Availability, pinned availability and recent search all share
            // STAND_ALONE_AVAILABILITY and differ only in the extra they add: a vehicle id or a
            // recent search.
            when (val navigateTo = flow.navigateTo) {
                is CTStandaloneNavigation.CTNavigateToAvailability -> startFlow(activity, requestCode, ctSdkData, LEGACY_STAND_ALONE_AVAILABILITY)
                is CTStandaloneNavigation.CTNavigateToLanding -> startFlow(activity, requestCode, ctSdkData, LEGACY_STAND_ALONE)
                is CTStandaloneNavigation.CTNavigateToAvailabilityWithPinnedVehicle -> startFlow(activity, requestCode, ctSdkData, LEGACY_STAND_ALONE_AVAILABILITY, navigateTo.vehicleRefId)
                is CTStandaloneNavigation.CTNavigateToSearch -> startFlow(activity, requestCode, ctSdkData, LEGACY_SEARCH_FLOW)
                is CTStandaloneNavigation.CTNavigateToAvailabilityWithRecentSearch -> startFlow(
                    activity,
                    requestCode,
                    ctSdkData,
                    LEGACY_STAND_ALONE_AVAILABILITY,
                    recentSearchData = navigateTo.recentSearch
                )
                else -> {}
            }
        }
    }

    /**
     * Packs sdkData into the GarnofenActivity intent, checks the in-path inputs and starts the
     * activity for a result.
     */
    private fun startFlow(
        activity: Activity,
        requestCode: Int,
        sdkData: CTSdkData,
        @Type.TypeEnum type: String,
        vehicleRefId: String? = null,
        recentSearchData: CTRecentSearchData? = null
    ) {
        // Standalone types keep this slide-up/slide-down pair. Only IN_PATH switches to the
        // horizontal pair below.
        var animEnter = R.anim.ct_slide_in_up
        var animExit = R.anim.ct_slide_out_down
        val intent = Intent(activity, GarnofenActivity::class.java)
        // toGregorianCalendar can return null, and that result is treated the same as a missing
        // date for both calendars.
        var dropOffCalendar: GregorianCalendar? = sdkData.dropOffDateTime?.let { DateTimeUtils.toGregorianCalendar(it) }
        val pickupCalendar: GregorianCalendar? = sdkData.pickupDateTime?.let { DateTimeUtils.toGregorianCalendar(it) }

        when (type) {
            LEGACY_IN_PATH -> {
                // The in-path flow needs both an IATA pickup code and a pickup time that converted
                // to a calendar. If either is missing, it throws before any extra is set or any
                // activity starts.
                if (sdkData.pickupLocationIATA != null && pickupCalendar != null) {
                    if (dropOffCalendar == null) {
                        // A missing drop-off defaults to three days after pickup, so a pickup on
                        // the 10th at 09:00 gives a drop-off on the 13th at 09:00. Cloning leaves
                        // pickupCalendar unchanged, so PICK_UP_DATE_TIME keeps the original time.
                        dropOffCalendar = (pickupCalendar.clone() as GregorianCalendar).also { it.add(GregorianCalendar.DAY_OF_MONTH, 3) }
                    }
                } else {
                    throw IllegalArgumentException("pickupLocation and pickupDateTime are required for in-path flow")
                }
                animEnter = R.anim.ct_enter_from_right
                animExit = R.anim.ct_exit_to_right
            }
        }
        // Dates cross the intent as epoch milliseconds taken from the calendars, not as the
        // original CTSdkData values.
        intent.putExtraIfNotNull("DROP_OFF_DATE_TIME", dropOffCalendar?.timeInMillis)
        intent.putExtraIfNotNull("PASSENGER", sdkData.passenger)
        intent.putExtra("CLIENT_ID", sdkData.clientId)
        // Reading this lateinit throws if init has not run.
        intent.putExtra("IMPLEMENTATION_ID", GarnofenSDK.ctSdkImplementationID)
        intent.putExtra("TYPE", type)
        intent.putExtra("ENVIRONMENT", legacyEnvironment)
        intent.putExtra("THEME", sdkData.themeResId)
        intent.putExtraIfTrue(sdkData.flightNumberRequired, "FLIGHT_NUMBER_REQUIRED", true)
        intent.putExtraIfTrue(sdkData.logging, "LOGGING", true)
        intent.putExtraIfNotNull("COUNTRY", sdkData.country)
        intent.putExtraIfNotNull("CURRENCY", sdkData.currency)
        intent.putExtraIfNotNull("VISITOR_ID", sdkData.visitorId)
        intent.putExtraIfNotNull("ORDER_ID", sdkData.orderId)
        intent.putExtraIfNotNull("ACCOUNT_ID", sdkData.accountId)
        intent.putExtraIfNotNull("PICKUP_LOCATION_IATA", sdkData.pickupLocationIATA)
        intent.putExtraIfNotNull("PICKUP_LOCATION_ID", sdkData.pickupLocationId)
        intent.putExtraIfNotNull("DROPOFF_LOCATION_ID", sdkData.dropOffLocationId)
        intent.putExtraIfNotNull("PICK_UP_DATE_TIME", pickupCalendar?.timeInMillis)
        intent.putExtraIfNotNull("ABANDONMENT_REFID", vehicleRefId)
        intent.putExtraIfNotNull("LOYALTY_REGEX", sdkData.loyaltyRegex)
        intent.putExtraIfNotNull("DARK_MODE_CONFIG", sdkData.darkModeConfig)

        // These extras are put without a null check, so keys such as RECENT_SEARCH_OBJECT and
        // LOYALTY_ACCOUNT_TOKEN are written even when their values are null.
        intent.putExtra("USES_CUSTOM_CASH", sdkData.isCustomCashTreatment)
        intent.putExtra("USP_DISPLAY_TYPE", sdkData.uspDisplayType)
        intent.putExtra("PROMOTION_CODE_TYPE", sdkData.promotionCodeType)
        intent.putExtra("RECENT_SEARCH_OBJECT", recentSearchData)
        intent.putExtra("SB_AUTO_APPLY", sdkData.isSupplierBenefitAutoApply)
        intent.putExtra("LOYALTY_ACCOUNT_TOKEN", sdkData.loyaltyAccountToken)
        // The icon type travels as its toString() text, not as the object.
        intent.putExtra("SETTINGS_MENU_ICON", sdkData.settingsIconType.toString())
        intent.putExtraIfNotNull("GOOGLE_MERCHANT_ID", sdkData.googlePayMerchantId)

        // Logging runs after every extra is set, so the log shows the full intent.
        if (sdkData.logging) {
            logValues(intent)
        }
        activity.startActivityForResult(intent, requestCode)
        // overridePendingTransition must follow startActivityForResult for these animations to
        // apply to this transition.
        activity.overridePendingTransition(animEnter, animExit)
    }

    private fun logValues(intent: Intent) {
        // Log a copy of the extras without the loyalty token
        val bundle = intent.extras?.let { Bundle(it) }
        bundle?.remove("LOYALTY_ACCOUNT_TOKEN")
        // When the intent has no extras, an empty string is logged.
        val bundleDescription = bundle?.toString() ?: ""
        Log.d(CT_SDK_TAG, bundleDescription)
    }

    fun requestBestDailyRates(
        context: Context,
        paramsData: CTAvailabilityRequestData,
        listener: CTBestDailyRatesListener
    ) {
        // A pickup date that does not convert is reported synchronously to onError as a
        // ConnectionError, and no location request is built.
        val dateTime = DateTimeUtils.toGregorianCalendar(paramsData.pickupDateTime)
        if (dateTime == null) {
            listener.onError(
                ConnectionError("pickup datetime error")
            )
        } else {
            // The parsed calendar and the caller's listener go into
            // BestDailyRatesLocationListener, which is the listener given to the location
            // interactor.
            fetchLocation(context, paramsData, BestDailyRatesLocationListener(paramsData, context, listener, dateTime))
        }
    }

    fun requestVehicles(
        context: Context,
        paramsData: CTAvailabilityRequestData,
        numberOfVehicles: Int,
        sortType: CTVehicleAPISort,
        listener: CTVehiclesListener
    ) {
        val dateTime = DateTimeUtils.toGregorianCalendar(paramsData.pickupDateTime)
        if (dateTime == null) {
            listener.onError(
                ConnectionError("pickup datetime error")
            )
        } else {
            // Follows the same path as requestBestDailyRates, with the vehicle count and sort type
            // also carried by the location listener.
            fetchLocation(context, paramsData, RequestVehiclesLocationListener(paramsData, context, listener, dateTime, numberOfVehicles, sortType))
        }
    }

    /**
     * Builds and returns a ReservationDetailsInteractor that reports to
     * requestReservationListener. It reads ctSdkEnvironment, so init must have run first.
     */
    fun requestReservationDetails(
        context: Context,
        paramsData : CTReservationRequestData,
        requestReservationListener: CTRequestReservationListener
    ): ReservationDetailsInteractor {
        val clientId = paramsData.clientId
        val reservationId = paramsData.reservationId
        val reservationUserId = paramsData.reservationUserId
        // The customer ID is null when none is stored, and it is passed to Engine as it is.
        val customerID = getCustomerID(context)

        val engine = Engine(customerID)
        val reservationMapper = ReservationMapper()
        return ReservationDetailsInteractor(
            context,
            clientId,
            reservationId,
            reservationUserId,
            engine,
            ctSdkEnvironment,
            reservationMapper,
            requestReservationListener
        )
    }

    /**
     * Copies the request fields into an IATALocationInteractor. The environment comes from
     * paramsData rather than from init, so the two request methods do not depend on init.
     */
    private fun fetchLocation(
        context: Context,
        paramsData: CTAvailabilityRequestData,
        listener: IATALocationInteractor.IATALocationListener
    ): IATALocationInteractor {
        val logging = paramsData.logging
        val iataCode = paramsData.iataCode
        val clientId = paramsData.clientId
        val env = paramsData.ctSdkEnvironment
        val country = paramsData.country
        val currency = paramsData.currency
        val orderId = paramsData.orderId

        return IATALocationInteractor(
            logging,
            clientId,
            context,
            env,
            iataCode,
            listener,
            currency,
            country,
            orderId
        )
    }

    /**
     * Reads "customerId" from the app-private CTSettings.PREFS file and returns null when that key
     * has never been written.
     */
    internal fun getCustomerID(context: Context): String? {
        val sharedPreferences = context.getSharedPreferences(CTSettings.PREFS, Context.MODE_PRIVATE)
        return sharedPreferences.getString("customerId", null)
    }
}
