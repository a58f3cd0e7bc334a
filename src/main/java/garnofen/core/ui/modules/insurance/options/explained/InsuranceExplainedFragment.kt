/*
 * A bottom sheet built in code: a padded vertical LinearLayout inside a NestedScrollView, holding
 * one title, then one paragraph view per string, then one warning view per string. All of its
 * content comes from the arguments set in newInstance, so the same sheet is rebuilt after
 * recreation.
 */
package garnofen.core.ui.modules.insurance.options.explained

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import garnofen.core.R
import garnofen.core.databinding.CtInsuranceExplainedParagraphBinding
import garnofen.core.databinding.CtInsuranceExplainedParagraphWarningBinding
import garnofen.core.databinding.CtInsuranceExplainedTitleBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * "More information" sheet of a cover: its title, what it covers and, last, what stays payable.
 */
internal class InsuranceExplainedFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws when the fragment was not created through newInstance, since there are no
        // arguments then.
        val args = requireArguments()
        val list = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            val padding = resources.getDimensionPixelSize(R.dimen.full_spacing)
            setPadding(padding, padding, padding, padding)
        }
        CtInsuranceExplainedTitleBinding.inflate(inflater, list, true).title.text = args.getString(TITLE)
        // A missing list adds nothing; the strings keep their order.
        args.getStringArrayList(PARAGRAPHS)?.forEach {
            CtInsuranceExplainedParagraphBinding.inflate(inflater, list, true).paragraphTv.text = it
        }
        args.getStringArrayList(WARNINGS)?.forEach {
            CtInsuranceExplainedParagraphWarningBinding.inflate(inflater, list, true).paragraphWarningTv.text = it
        }
        // A scroll view takes a single child, hence the wrapping layout; long content can then
        // scroll inside the sheet.
        return NestedScrollView(requireContext()).apply { addView(list) }
    }

    companion object {
        private const val TITLE = "title"
        private const val PARAGRAPHS = "paragraphs"
        private const val WARNINGS = "warnings"

        fun newInstance(title: String, paragraphs: List<String>, warnings: List<String>) =
            InsuranceExplainedFragment().apply {
                // The lists are copied into ArrayLists so onCreateView can read them back with
                // getStringArrayList.
                arguments = bundleOf(TITLE to title, PARAGRAPHS to ArrayList(paragraphs), WARNINGS to ArrayList(warnings))
            }
    }
}
