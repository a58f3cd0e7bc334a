/*
 * Declares the app-wide Dagger component that assembles the listed modules into one object graph.
 * Its no-argument methods are provision points that hand out graph objects, and its inject methods
 * fill @Inject members of an existing fragment or activity. @Named qualifiers keep apart the many
 * String, Boolean and Int bindings. Dagger generates the implementation at compile time, so each
 * requested type and qualifier pair must be bound exactly once.
 */
package garnofen.core.di

import garnofen.api.booking.models.rq.VehicleReservationRQ
import garnofen.api.booking.service.BookingPaymentService
import garnofen.api.booking.service.BookingService
import garnofen.api.ota.common.locations.api.LocationsAPI2
import garnofen.api.ota.common.loyalty.Loyalty
import garnofen.api.ota.common.service.CommonService
import garnofen.api.ota.rental.service.RentalService
import garnofen.api.ota.rental.vehicleAvailablity.models.rq.OTAVehAvailRateRQ
import garnofen.api.termsAndConditions.service.TermsAndConditionsService
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.Settings
import garnofen.core.data.helpers.Database
import garnofen.core.data.scope.Engine
import garnofen.core.data.session.Security
import garnofen.core.data.session.SessionData
import garnofen.core.db.Bookings
import garnofen.core.db.RecentSearchesRepository
import garnofen.core.di.providers.AppModule
import garnofen.core.di.providers.DataBaseModule
import garnofen.core.di.providers.FiltersModule
import garnofen.core.di.providers.OkHttpModule
import garnofen.core.di.providers.PresenterModule
import garnofen.core.di.providers.ScopeModule
import garnofen.core.di.providers.SessionDataModule
import garnofen.core.di.providers.SubFragmentModule
import garnofen.core.di.providers.analytics.AnalyticsModule
import garnofen.core.di.providers.api.ApiModule
import garnofen.core.di.providers.api.RequestObjectModule
import garnofen.core.di.providers.api.RetrofitModule
import garnofen.core.di.providers.api.ServiceModule
import garnofen.core.logging.LogsProxy
import garnofen.core.ui.analytics.AnalyticsScreenViewHelper
import garnofen.core.ui.modules.config.AppConfigsRepository
import garnofen.core.ui.modules.config.di.AppConfigsModule
import garnofen.core.ui.modules.extras.module.ExtrasListFragment
import garnofen.core.ui.modules.filters.Filters
import garnofen.core.ui.modules.filters.FiltersFragment
import garnofen.core.ui.modules.filters.FiltersInteractor
import garnofen.core.ui.modules.insurance.options.di.InsuranceBundleModule
import garnofen.core.ui.modules.sales.data.Sales
import garnofen.core.ui.modules.vehicle.list.repository.AvailabilityRepository
import garnofen.core.utils.CTSettings
import garnofen.core.utils.Languages
import garnofen.core.utils.Reporting
import garnofen.core.utils.tagging.Tagging
import garnofen.external.GarnofenSDK
import garnofen.external.type.CTPromotionCodeType
import garnofen.external.type.CTUSPDisplayType

import com.garnofen.analytics_tracker.tracker.AnalyticsTracker
import com.google.gson.Gson

import dagger.Component

import java.util.Locale

import javax.inject.Named
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AppModule::class,
        PresenterModule::class,
        ApiModule::class,
        ScopeModule::class,
        DataBaseModule::class,
        SubFragmentModule::class,
        RetrofitModule::class,
        ServiceModule::class,
        RequestObjectModule::class,
        SessionDataModule::class,
        AppConfigsModule::class,
        InsuranceBundleModule::class,
        OkHttpModule::class,
        FiltersModule::class,
        AnalyticsModule::class
    ]
)
/**
 * Unqualified methods such as ctSettings resolve purely by return type, so only one unqualified
 * binding of each type may exist in the graph; the method name plays no part.
 */
interface AppComponent {

    fun ctSettings(): CTSettings

    fun availabilityRepository(): AvailabilityRepository

    fun tagging(): Tagging

    fun reporting(): Reporting

    fun sessionData(): SessionData

    fun filterInteractor(): FiltersInteractor

    fun settings(): Settings
    fun appConfigsViewModel(): AppConfigsRepository

    fun engine(): Engine
    fun security(): Security

    fun logsProxy(): LogsProxy

    fun locationsApi2(): LocationsAPI2

    fun commonService(): CommonService

    fun rentalService(): RentalService

    fun termsAndConditionsService(): TermsAndConditionsService
    fun bookingService(): BookingService

    fun bookingPaymentService(): BookingPaymentService
    fun loyalty(): Loyalty

    fun filters(): Filters

    fun bookings(): Bookings

    fun analyticsHelper(): AnalyticsScreenViewHelper

    fun analyticsTracker(): AnalyticsTracker

    fun recentSearches(): RecentSearchesRepository

    fun sales(): Sales

    fun inject(fragment: FiltersFragment)

    @Named("ImplementationID")
    fun implementationID(): String

    @Named("ClientId")
    fun clientId(): String

    @Named("AccountId")
    fun accountId(): String

    @Named("OrderId")
    fun orderId(): String

    @Named("Environment")
    fun environment(): String

    /**
     * TypeEnum limits the returned String to the engine type values declared in
     * GarnofenSDK.Type.
     */
    @GarnofenSDK.Type.TypeEnum
    @Named("EngineType")
    fun engineType(): String

    @Named("Currency")
    fun currency(): String

    @Named("ApiTarget")
    fun target(): String
    @Named("PaymentTarget")
    fun paymentTarget(): String

    @Named("localeLanguage")
    fun localeLanguage(): String

    @Named("GsonHelper")
    fun gson(): Gson

    /**
     * This is a named request binding, unlike OTAVehAvailRateRQ below, which is resolved by type
     * alone.
     */
    @Named("PaymentEnabledVehResRQ")
    fun paymentEnabledVehResRQ():VehicleReservationRQ

    /**
     * Flag bindings are Booleans told apart only by name, so swapping qualifiers would silently
     * swap their values.
     */
    @Named("FlightNumberRequired")
    fun flightNumberRequired():Boolean

    fun otaVehAvailRateRQ(): OTAVehAvailRateRQ

    fun uspDisplayType(): CTUSPDisplayType

    @Named("AbandonmentRefId")
    fun pinnedVehicleRefId(): String

    @Named("VisitorId")
    fun visitorId(): String

    @Named("PayloadRequestString")
    fun payloadRequestString(): String

    fun languages(): Languages

    @Named("LOYALTY_ACCOUNT_TOKEN")
    fun loyaltyAccountToken(): String

    fun database(): Database

    @Named("SBAutoApplyFlag")
    fun supplierBenefitAutoApplyFlag(): Boolean

    @Named("SdkCustomCash")
    fun usesSdkCustomCashTreatment(): Boolean

    fun inject(garnofenActivity: GarnofenActivity)
    fun inject(extrasListFragment: ExtrasListFragment)

    @Named("PromoCode")
    fun promotionCodeType(): CTPromotionCodeType

    /**
     * This is unqualified, so it must be the only plain Locale binding in the graph.
     */
    fun locale(): Locale

    /**
     * It is declared nullable, so callers must handle the case where no pickup IATA code was
     * supplied.
     */
    @Named("PickupLocationIATA")
    fun pickupLocationIATA(): String?

    @Named("PickupLocationId")
    fun pickupLocationId(): Int

    /**
     * This Int binding is kept apart from PickupLocationId only by its qualifier.
     */
    @Named("DropOffLocationId")
    fun dropOffLocationId(): Int
}
