/*
 * Builds, in code, a screen with one button per supplier-benefit code passed in the arguments
 * under BENEFITS_KEY. Tapping a button converts its code into SupplierBenefitsAvailable, posts it
 * as a fragment result under the search's request key with bundle key "newBenefits", and closes.
 * The toolbar close posts an empty bundle under the cancel key and closes. In both cases the
 * result is set before closeFragment runs.
 */
package garnofen.core.ui.modules.supplierbenefits

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import garnofen.core.R
import garnofen.core.data.pojo.SupplierBenefitsAvailable
import garnofen.core.ui.modules.search.SearchFragment
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.extensions.closeFragment

/**
 * Lists the partner's discount codes not applied yet. A tap returns that code to the search form
 * under SPB_REQUEST_KEY; closing returns SPB_CANCEL_KEY.
 */
class SupplierBenefitsAddDiscountFragment : Fragment() {

    companion object {
        const val BENEFITS_KEY = "benefits"

        fun newInstance(notAppliedBenefits: ArrayList<SupplierBenefitCodeApplied>): Fragment =
            SupplierBenefitsAddDiscountFragment().apply { arguments = bundleOf(BENEFITS_KEY to notAppliedBenefits) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // A missing list gives no buttons instead of a crash, so the screen shows only the
        // toolbar.
        val benefits = requireArguments().getParcelableArrayList<SupplierBenefitCodeApplied>(BENEFITS_KEY).orEmpty()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(MaterialColors.getColor(this, R.attr.colorSurface))
            addView(MaterialToolbar(context).apply {
                setTitle(R.string.Sup_Ben_Add_Discounts)
                navButton(R.drawable.ct_clear) {
                    // The empty bundle under the cancel key tells the search form that the screen
                    // closed without a pick.
                    setFragmentResult(SearchFragment.SUPPLIER_BENEFITS_CANCEL_KEY, Bundle())
                    closeFragment()
                }
            })
        }
        benefits.forEach { benefit ->
            root.addView(MaterialButton(context).apply {
                // trim drops the stray space when either the name or the code is blank.
                text = "${benefit.name} ${benefit.code}".trim()
                setOnClickListener {
                    // Built from name, codeType, xmlType and code; supplierLogo and text are not
                    // passed on.
                    val picked = SupplierBenefitsAvailable(benefit.name, benefit.codeType, benefit.xmlType, benefit.code)
                    setFragmentResult(SearchFragment.SUPPLIER_BENEFITS_REQUEST_KEY, bundleOf("newBenefits" to picked))
                    closeFragment()
                }
            })
        }
        return root
    }
}
