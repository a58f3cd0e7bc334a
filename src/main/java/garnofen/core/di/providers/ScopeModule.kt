/*
 * Dagger module that exposes the host's starting location ids, an optional IATA code and an
 * abandonment reference, and builds the session-wide scope objects. Engine, Insurance and
 * Transport are @Singleton, so one instance of each serves the whole graph. Engine is keyed by the
 * customer ID read through the Context.
 */
package garnofen.core.di.providers

import android.content.Context
import dagger.Module
import dagger.Provides
import garnofen.core.data.scope.CoreInterface
import garnofen.core.data.scope.Engine
import garnofen.core.data.scope.Extras
import garnofen.core.data.scope.Insurance
import garnofen.core.data.scope.RentalCore
import garnofen.core.data.scope.transport.Transport
import garnofen.external.GarnofenSDK
import javax.inject.Named
import javax.inject.Singleton

/** Where the host starts the search (absent ids are 0) and the session's scope objects. */
@Module
class ScopeModule(
    private val pickupLocationIATA: String?,
    private val abandonmentRefId: String?,
    private val pickupLocationId: Int,
    private val dropOffLocationId: Int
) {
    @Provides
    @Named("PickupLocationIATA")
    fun pickupLocationIATA(): String? = pickupLocationIATA

    /**
     * A missing abandonment reference becomes an empty string, while the IATA code above stays
     * nullable.
     */
    @Provides
    @Named("AbandonmentRefId")
    fun abandonmentRefId() = abandonmentRefId ?: ""

    @Provides
    @Named("PickupLocationId")
    fun pickupLocationId() = pickupLocationId

    @Provides
    @Named("DropOffLocationId")
    fun dropOffLocationId() = dropOffLocationId

    @Provides
    @Singleton
    fun engine(context: Context) = Engine(GarnofenSDK.getCustomerID(context))

    @Provides
    @Singleton
    fun insurance() = Insurance()

    @Provides
    @Singleton
    fun transport(context: Context, extras: Extras) = Transport(context, extras)

    /**
     * CoreInterface requests are served by the injected RentalCore itself, not by a separate
     * implementation.
     */
    @Provides
    fun coreInterface(rentalCore: RentalCore): CoreInterface = rentalCore
}
