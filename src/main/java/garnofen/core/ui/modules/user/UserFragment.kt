/*
 * Hosts a UserView built in code and binds it to session data, languages, loyalty state and the
 * flight-number flag. The view's callbacks lead to country search, provinces and payment, and its
 * interactions go to analytics under "driver details". Toolbar close and system back share one
 * closing action, whose popping flag comes from the POP_UP_TO argument. While the view is started,
 * each province state emitted by the insurance data updates the province field with the
 * passenger's country code.
 */
package garnofen.core.ui.modules.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.garnofen.analytics_tracker.tracker.ActionEvent
import garnofen.core.base.GarnofenActivity
import garnofen.core.ui.modules.countrysearch.CountrySearchFragment
import garnofen.core.ui.modules.insurance.provinces.ProvincesFragment
import garnofen.core.ui.modules.payment.PaymentFragment
import garnofen.core.utils.extensions.closeFragment
import garnofen.core.utils.extensions.navigate
import garnofen.core.utils.onBackPressedHandler

/** The lead-driver form; continues to payment. */
class UserFragment : Fragment() {

    companion object {
        private const val POP_UP_TO = "POP_UP_TO"

        fun newInstance(shouldPopUpTo: Boolean): Fragment =
            UserFragment().apply { arguments = bundleOf(POP_UP_TO to shouldPopUpTo) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        UserView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userView = view as UserView
        val appComponent = (requireActivity() as GarnofenActivity).appComponent
        val sessionData = appComponent.sessionData()
        // Reads the argument on each call and passes the flag given to newInstance unchanged to
        // closeFragment.
        val close = { closeFragment(requireArguments().getBoolean(POP_UP_TO)) }

        // Given before bind, using the view's lifecycle rather than the fragment's.
        userView.setLifeCycle(viewLifecycleOwner.lifecycle)
        // Loyalty is checked against the loyalty extension of the current rental item. A missing
        // item or missing extensions passes null to isEnabled.
        userView.bind(
            sessionData = sessionData,
            languages = appComponent.languages(),
            loyaltyEnabled = appComponent.loyalty().isEnabled(sessionData.transport().rentalItem()?.extensions?.loyalty),
            flightNumberRequired = appComponent.flightNumberRequired(),
            onInteractionListener = { component, action ->
                appComponent.analyticsTracker().actionEvent(ActionEvent("driver details", component, action))
            },
            onCountryClick = { navigate(CountrySearchFragment.newInstance(it)) },
            onContinueClick = { navigate(PaymentFragment.newInstance()) },
            onProvincesClick = { navigate(ProvincesFragment.newInstance(false)) }
        )
        userView.bindToolbar(close)
        requireActivity().onBackPressedHandler(viewLifecycleOwner, close)

        // launchWhenStarted pauses collection while the view is below STARTED and cancels it when
        // the view lifecycle is destroyed. The passenger country code is read fresh on each
        // emission.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            sessionData.insurance().stateProvinceStateFlow.collect {
                userView.setupProvinceIfRequired(
                    it.provinceCode,
                    sessionData.settings().getPassengerCountryCode(sessionData.passenger())
                )
            }
        }
    }
}
