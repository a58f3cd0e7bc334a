package garnofen.core.ui.modules.insurance.options.usecase

import garnofen.core.data.scope.transport.Transport
import garnofen.core.data.session.SessionData
import javax.inject.Inject

/**
 * Records the chosen cover in the session: premium insurance, the zero-excess car or neither.
 * Must run on the main thread (Insurance sets its LiveData values directly).
 */
class SelectInsuranceUseCase @Inject constructor(private val sessionData: SessionData) {

    fun setPremiumInsurance() = select(premium = true, zeroExcess = false)

    fun setZeroExcess() = select(premium = false, zeroExcess = true)

    fun setNoInsurance() = select(premium = false, zeroExcess = false)

    private fun select(premium: Boolean, zeroExcess: Boolean) {
        sessionData.transport().setCarType(if (zeroExcess) Transport.ZERO_EXCESS_CAR else Transport.SELECTED_CAR)
        with(sessionData.insurance()) {
            setChecked(premium)
            setZeroExcess(zeroExcess)
        }
    }
}
