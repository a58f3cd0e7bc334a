/*
 * Dagger module that turns the named Retrofit instances into singleton service interfaces through
 * Retrofit.create. The common, rental, terms and conditions, booking and booking payment services
 * share the Ota Retrofit, and with it the OTA base URL and converter. CDNService uses the Cdn
 * instance and ReportsService the Reports instance.
 */
package garnofen.core.di.providers.api

import garnofen.api.booking.service.BookingPaymentService
import garnofen.api.booking.service.BookingService
import garnofen.api.cdn.service.CDNService
import garnofen.api.ota.common.service.CommonService
import garnofen.api.ota.rental.service.RentalService
import garnofen.api.reporting.service.ReportsService
import garnofen.api.termsAndConditions.service.TermsAndConditionsService
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Within the graph, Retrofit.create runs once per service interface; code outside the graph that
 * calls these methods directly, as the interactors do, gets a fresh proxy each time.
 */
@Module
class ServiceModule {

    @Provides
    @Singleton
    fun provideCommonService(@Named("Ota") retrofit: Retrofit): CommonService = retrofit.create(CommonService::class.java)

    @Provides
    @Singleton
    fun provideRentalService(@Named("Ota") retrofit: Retrofit): RentalService = retrofit.create(RentalService::class.java)

    @Provides
    @Singleton
    fun provideTermsAndConditionsService(@Named("Ota") retrofit: Retrofit): TermsAndConditionsService =
        retrofit.create(TermsAndConditionsService::class.java)

    @Provides
    @Singleton
    fun provideBookingService(@Named("Ota") retrofit: Retrofit): BookingService = retrofit.create(BookingService::class.java)

    @Provides
    @Singleton
    fun provideBookingPaymentService(@Named("Ota") retrofit: Retrofit): BookingPaymentService =
        retrofit.create(BookingPaymentService::class.java)

    @Provides
    @Singleton
    fun provideCDNService(@Named("Cdn") retrofit: Retrofit): CDNService = retrofit.create(CDNService::class.java)

    @Provides
    @Singleton
    fun provideReportsService(@Named("Reports") retrofit: Retrofit): ReportsService = retrofit.create(ReportsService::class.java)
}
