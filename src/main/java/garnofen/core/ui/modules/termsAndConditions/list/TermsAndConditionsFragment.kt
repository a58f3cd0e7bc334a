/*
 * Holds two screens that share one page layout. The list screen reads its document type from the
 * arguments, titles its toolbar from it, and asks the view model to load that type's sections into
 * a list; a null or empty result shows the error text. Tapping a section opens the details screen
 * with its title and its paragraphs joined by blank lines. The details screen only shows the title
 * and text passed to it. Dependencies are injected in onAttach, before onViewCreated first reads
 * the view model.
 */
package garnofen.core.ui.modules.termsAndConditions.list

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.ui.modules.termsAndConditions.list.di.DaggerTermsAndConditionsComponent
import garnofen.core.ui.modules.termsAndConditions.list.view.TermsAndConditionsAdapter
import garnofen.core.ui.modules.termsAndConditions.list.viewmodel.TermsAndConditionsViewModel
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.extensions.closeFragment
import garnofen.core.utils.extensions.navigate
import javax.inject.Inject

/**
 * One legal document ("B2B_PRIVACY_POLICIES", "RENTAL_TERMS_&_CONDITIONS" or "RENTAL_CONDITIONS")
 * as a list of section titles; a section opens its text on its own page.
 */
class TermsAndConditionsFragment : Fragment(R.layout.ct_terms_conditions_page) {
    /**
     * inject sets this in onAttach. The viewModels delegate reads it lazily, so the view model
     * must not be touched before onAttach.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: TermsAndConditionsViewModel by viewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        DaggerTermsAndConditionsComponent.builder()
            .appComponent((requireActivity() as GarnofenActivity).appComponent)
            .build().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty type. An empty type takes the terms-and-conditions
        // title and is passed to load as it is.
        val tncType = requireArguments().getString(TNC_TYPE).orEmpty()
        with(ViewCompat.requireViewById<Toolbar>(view, R.id.terms_toolbar)) {
            setTitle(
                when (tncType) {
                    "B2B_PRIVACY_POLICIES" -> R.string.tnc_privacy_policy
                    // Uses the view model's constant, so the title and the view model's rental
                    // branch match on the same string.
                    TermsAndConditionsViewModel.RENTAL_CONDITIONS -> R.string.tnc_rental_conditions
                    else -> R.string.tnc_terms_conditions
                }
            )
            navButton { closeFragment() }
        }
        val loading = ViewCompat.requireViewById<View>(view, R.id.terms_loading)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.terms_text)
        // Paragraph groups are joined with a blank line between them, and a null group adds an
        // empty string. For example, groups "A", null, "B" give "A\n\n\n\nB".
        val adapter = TermsAndConditionsAdapter { section ->
            navigate(
                TermsAndConditionsDetailsFragment.newInstance(
                    section.title.orEmpty(),
                    section.paragraphs.joinToString("\n\n") { it?.paragraphs.orEmpty().trim() }
                )
            )
        }
        ViewCompat.requireViewById<RecyclerView>(view, R.id.terms_list).adapter = adapter
        // load does nothing once sections holds a value. A view recreated after a successful load
        // therefore does not fetch again, and the observer receives the stored list at once.
        viewModel.load(tncType)
        // The first value received, whether success or failure, hides the loading view. The error
        // text is set every time but is shown only for a null or empty list.
        viewModel.sections.observe(viewLifecycleOwner) { sections ->
            loading.isVisible = false
            error.isVisible = sections.isNullOrEmpty()
            error.setText(R.string.tnc_error)
            adapter.submitList(sections)
        }
    }

    companion object {
        private const val TNC_TYPE = "tnc_type"

        fun newInstance(tncType: String): Fragment =
            TermsAndConditionsFragment().apply { arguments = bundleOf(TNC_TYPE to tncType) }
    }
}

/**
 * The text of one section, under its title.
 */
class TermsAndConditionsDetailsFragment : Fragment(R.layout.ct_terms_conditions_page) {

    /**
     * No loading step here: the whole text comes from the arguments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        with(ViewCompat.requireViewById<Toolbar>(view, R.id.terms_toolbar)) {
            title = args.getString(TITLE)
            navButton { closeFragment() }
        }
        // Hides the loading view and reuses the text view, which the list screen uses for errors,
        // to show the section body.
        ViewCompat.requireViewById<View>(view, R.id.terms_loading).isVisible = false
        ViewCompat.requireViewById<TextView>(view, R.id.terms_text).apply {
            isVisible = true
            text = args.getString(TEXT)
        }
    }

    companion object {
        private const val TITLE = "title"
        private const val TEXT = "text"

        fun newInstance(title: String, text: String) =
            TermsAndConditionsDetailsFragment().apply { arguments = bundleOf(TITLE to title, TEXT to text) }
    }
}
