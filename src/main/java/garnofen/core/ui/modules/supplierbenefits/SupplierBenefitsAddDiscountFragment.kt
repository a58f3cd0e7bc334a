package garnofen.core.ui.modules.supplierbenefits

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import garnofen.core.R
import garnofen.core.ui.modules.search.SearchFragment
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.extensions.closeFragment

/**
 * Lists the partner's discount codes not applied yet. Apply returns the ticked ones to the search
 * form under SPB_REQUEST_KEY; closing returns SPB_CANCEL_KEY.
 */
class SupplierBenefitsAddDiscountFragment : Fragment() {

    companion object {
        const val BENEFITS_KEY = "benefits"

        fun newInstance(notAppliedBenefits: ArrayList<SupplierBenefitCodeApplied>): Fragment =
            SupplierBenefitsAddDiscountFragment().apply { arguments = bundleOf(BENEFITS_KEY to notAppliedBenefits) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val benefits = requireArguments().getParcelableArrayList<SupplierBenefitCodeApplied>(BENEFITS_KEY).orEmpty()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(MaterialColors.getColor(this, R.attr.colorSurface))
            addView(MaterialToolbar(context).apply {
                setTitle(R.string.Sup_Ben_Add_Discounts)
                navButton(R.drawable.ct_clear) {
                    setFragmentResult(SearchFragment.SUPPLIER_BENEFITS_CANCEL_KEY, Bundle())
                    closeFragment()
                }
            })
        }
        val boxes = benefits.map { benefit ->
            CheckBox(context).apply {
                text = "${benefit.name} ${benefit.code}".trim()
                root.addView(this)
            }
        }
        root.addView(MaterialButton(context).apply {
            setText(R.string.Sup_Ben_Apply)
            setOnClickListener {
                val chosen = benefits.filterIndexed { index, _ -> boxes[index].isChecked }
                setFragmentResult(SearchFragment.SUPPLIER_BENEFITS_REQUEST_KEY, bundleOf(BENEFITS_KEY to ArrayList(chosen)))
                closeFragment()
            }
        })
        return root
    }
}
