/*
 * Shows a one-line greeting in a padded, rounded TextView made in code. newInstance stores the
 * name, balance and unit as arguments, and onCreateView reads them back; any null value becomes
 * empty text.
 */
package garnofen.core.ui.modules.loyaltyAccountBanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import garnofen.core.R

/** The signed-in loyalty member's greeting and balance, shown on the search form. */
class LoyaltyAccountBannerFragment : Fragment() {

    companion object {
        private const val USER_NAME = "USER_NAME"
        private const val BALANCE = "BALANCE"
        private const val UNIT = "UNIT"

        fun newInstance(userName: String?, displayBalance: String?, loyaltyUnit: String?): Fragment =
            LoyaltyAccountBannerFragment().apply {
                arguments = bundleOf(USER_NAME to userName, BALANCE to displayBalance, UNIT to loyaltyUnit)
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        return TextView(requireContext()).apply {
            val padding = resources.getDimensionPixelSize(R.dimen.middle_spacing)
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.ct_notification_active_rounded_shape)
            // Balance and unit are joined with a space and then trimmed. A missing unit therefore
            // gives just the balance, so "120" with no unit becomes "120" rather than "120 ".
            text = getString(
                R.string.loyalty_account_banner,
                args.getString(USER_NAME).orEmpty(),
                "${args.getString(BALANCE).orEmpty()} ${args.getString(UNIT).orEmpty()}".trim()
            )
        }
    }
}
