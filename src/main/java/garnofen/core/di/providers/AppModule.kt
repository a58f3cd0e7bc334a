/*
 * Dagger module that turns the start parameters held in its constructor into graph bindings. Most
 * are under @Named qualifiers so that the many String and Boolean values can be told apart. Only
 * security is @Singleton; every other provider is unscoped and returns the stored value, or a
 * value derived from it, on each request. The derived values are the empty-string ids, the session
 * currency read from Settings, and the API and payment Target strings that follow the environment.
 */
package garnofen.core.di.providers

import android.content.Context
import dagger.Module
import dagger.Provides
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.Settings
import garnofen.core.data.session.Security
import garnofen.core.utils.CoroutinesDispatcherProvider
import garnofen.external.GarnofenSDK
import garnofen.external.type.CTPromotionCodeType
import garnofen.external.type.CTUSPDisplayType
import java.util.Locale
import javax.inject.Named
import javax.inject.Singleton

/** The values the host passed to GarnofenSDK.start, as the activity read them from its intent. */
@Module
class AppModule(
    private val activity: GarnofenActivity,
    private val clientId: String,
    @GarnofenSDK.Type.TypeEnum private val type: String,
    private val environment: String,
    private val country: String?,
    private val currency: String?,
    private val flightNumberRequired: Boolean,
    private val visitorId: String?,
    private val orderId: String?,
    private val accountId: String?,
    private val logging: Boolean,
    private val usesCustomCash: Boolean,
    private val uspDisplayType: CTUSPDisplayType,
    private val promotionCodeType: CTPromotionCodeType,
    private val sbAutoApply: Boolean,
    private val loyaltyAccountToken: String,
    private val implementationId: String
) {
    /**
     * Any Context request gets the activity itself; consumers that need an app-wide context call
     * applicationContext themselves, as the database module does.
     */
    @Provides
    fun context(): Context = activity

    @Provides
    @Named("ClientId")
    fun clientId() = clientId

    @Provides
    @Named("EngineType")
    fun engineType() = type

    @Provides
    @Named("Environment")
    fun environment() = environment

    @Provides
    @Named("ImplementationID")
    fun implementationId() = implementationId

    /**
     * The host country and currency stay nullable here; the Named("Currency") binding is resolved
     * from Settings rather than from this value.
     */
    @Provides
    @Named("HostCountry")
    fun hostCountry(): String? = country

    @Provides
    @Named("HostCurrency")
    fun hostCurrency(): String? = currency

    /** The session currency: the host's, unless the user changed it in the settings. */
    @Provides
    @Named("Currency")
    fun currency(settings: Settings): String = settings.currency

    /**
     * Absent ids are bound as an empty string, so consumers of these named Strings never get null.
     */
    @Provides
    @Named("VisitorId")
    fun visitorId() = visitorId ?: ""

    @Provides
    @Named("OrderId")
    fun orderId() = orderId ?: ""

    @Provides
    @Named("AccountId")
    fun accountId() = accountId ?: ""

    @Provides
    @Named("FlightNumberRequired")
    fun flightNumberRequired() = flightNumberRequired

    @Provides
    @Named("Logging")
    fun logging() = logging

    @Provides
    @Named("SdkCustomCash")
    fun usesCustomCash() = usesCustomCash

    @Provides
    @Named("SBAutoApplyFlag")
    fun sbAutoApply() = sbAutoApply

    @Provides
    @Named("LOYALTY_ACCOUNT_TOKEN")
    fun loyaltyAccountToken() = loyaltyAccountToken

    @Provides
    @Named("PromoCode")
    fun promotionCodeType() = promotionCodeType

    /**
     * Bound by its type only, with no qualifier, so a second CTUSPDisplayType binding in the graph
     * would clash with it.
     */
    @Provides
    fun uspDisplayType() = uspDisplayType

    /**
     * Unscoped, so Locale.getDefault() is read on each injection and a later change of the default
     * locale reaches new consumers.
     */
    @Provides
    fun locale(): Locale = Locale.getDefault()

    @Provides
    @Named("localeLanguage")
    fun localeLanguage(locale: Locale): String = locale.language

    /** The OTA Target attribute: live requests only from the production environment. */
    @Provides
    @Named("ApiTarget")
    fun apiTarget() = if (environment == GarnofenSDK.Environment.PRODUCTION) "Production" else "Test"

    /**
     * Gives the same Target string as the OTA API: "Production" only when environment equals
     * GarnofenSDK.Environment.PRODUCTION, and "Test" for any other string.
     */
    @Provides
    @Named("PaymentTarget")
    fun paymentTarget() = apiTarget()

    /** The tree holds no key for the encrypted config values, so Security never decrypts (see SecurityUtil). */
    @Provides
    @Singleton
    fun security(dispatchers: CoroutinesDispatcherProvider) = Security("", dispatchers)
}
