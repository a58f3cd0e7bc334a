/*
 * Dagger module that hands the host's passenger, optional pickup and drop-off calendars and
 * optional loyalty regex to the graph. None of these providers is scoped, and each returns the
 * instance the module was constructed with.
 */
package garnofen.core.di.providers

import dagger.Module
import dagger.Provides
import garnofen.core.data.scope.CTPassenger
import java.util.GregorianCalendar
import javax.inject.Named

/** The lead driver and search dates the host gave (dates null when not given). */
@Module
class SessionDataModule(
    private val passenger: CTPassenger,
    private val pickupDateTime: GregorianCalendar?,
    private val dropOffDateTime: GregorianCalendar?,
    private val loyaltyRegex: String?
) {
    @Provides
    fun passenger() = passenger

    @Provides
    @Named("PickupDateTime")
    fun pickupDateTime(): GregorianCalendar? = pickupDateTime

    @Provides
    @Named("DropOffDateTime")
    fun dropOffDateTime(): GregorianCalendar? = dropOffDateTime

    @Provides
    @Named("LoyaltyRegex")
    fun loyaltyRegex(): String? = loyaltyRegex
}
