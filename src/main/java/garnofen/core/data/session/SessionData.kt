/*
 * Gathers the session-wide objects behind one injected entry point, so a caller needing several of
 * them can take SessionData alone. RentalCore and Extras are singletons, so state set through one
 * holder is seen by every other holder.
 */
package garnofen.core.data.session

import garnofen.api.local.LocalData
import garnofen.api.ota.common.loyalty.Loyalty
import garnofen.core.data.Settings
import garnofen.core.data.scope.CTPassenger
import garnofen.core.data.scope.Extras
import garnofen.core.data.scope.Insurance
import garnofen.core.data.scope.RentalCore
import garnofen.core.data.scope.transport.Transport
import garnofen.core.ui.modules.sales.data.Sales
import javax.inject.Inject
import javax.inject.Singleton

/** Everything the user has chosen in this session. */
@Singleton
class SessionData @Inject constructor(
    private val transport: Transport,
    private val insurance: Insurance,
    private val rentalCore: RentalCore,
    private val settings: Settings,
    private val passenger: CTPassenger,
    private val loyalty: Loyalty,
    private val extras: Extras,
    private val localData: LocalData,
    private val sales: Sales
) {
    /**
     * Each accessor returns the very object injected at construction, so changes made through it
     * land in that shared object.
     */
    fun transport() = transport
    fun insurance() = insurance
    fun rentalCore() = rentalCore
    fun settings() = settings
    fun passenger() = passenger
    fun loyalty() = loyalty
    fun extras() = extras
    fun localData() = localData
    fun sales() = sales
}
