/*
 * Shows a searchable list of countries and passes the one the user taps to the presenter. onAttach
 * reads the search option from the arguments, builds the Dagger component with it and injects the
 * presenter. onViewCreated registers this fragment with the presenter, which then calls back into
 * showCountries and showAlertDialog. Text typed in the search field filters the adapter and
 * toggles an end clear icon whose touch listener empties the field. The binding is valid only
 * between onCreateView and onDestroyView, so every view access must stay inside that span.
 */
package garnofen.core.ui.modules.countrysearch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import garnofen.api.local.Country
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.databinding.CtSearchCountryModuleBinding
import garnofen.core.ui.modules.countrysearch.di.CountrySearchModule
import garnofen.core.ui.modules.countrysearch.di.DaggerCountrySearchComponent
import garnofen.core.ui.modules.countrysearch.model.DialogContent
import garnofen.core.ui.modules.countrysearch.presenter.CountrySearchPresenter
import garnofen.core.ui.modules.countrysearch.view.CountrySearchView
import garnofen.core.ui.modules.countrysearch.view.adapter.CountrySearchAdapter
import garnofen.core.ui.modules.settings.CountrySearchEnum
import garnofen.core.ui.modules.vehicle.list.AvailabilityFragment
import garnofen.core.utils.KeyboardUtil
import garnofen.core.utils.extensions.closeFragment
import garnofen.core.utils.extensions.navigate
import garnofen.core.utils.extensions.popBackStackInclusive
import garnofen.core.utils.getColorFromAttr
import garnofen.core.utils.onBackPressedHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import javax.inject.Inject

class CountrySearchFragment : Fragment(), CountrySearchView {
    private var clearIcon: Drawable? = null
    private var _binding: CtSearchCountryModuleBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var countrySearchPresenter: CountrySearchPresenter
    /**
     * Assigned only in showCountries. The text watcher registered there reads it, so filtering
     * never runs before an adapter exists.
     */
    lateinit var searchAdapter: CountrySearchAdapter

    companion object {

        /**
         * Index into compoundDrawables, which are ordered left, top, right, bottom, so 2 is the
         * slot where handleClearButton puts the clear icon.
         */
        private const val DRAWABLE_RIGHT = 2
        private const val COUNTRY_SEARCH_OPTION = "country_search_option"

        /**
         * The option goes into the arguments Bundle rather than a field, so a recreated fragment
         * still finds it in onAttach.
         */
        fun newInstance(
            countrySearchEnum: CountrySearchEnum
        ): CountrySearchFragment {

            val countrySearchFragment = CountrySearchFragment()

            val bundle = Bundle()
            bundle.putSerializable(COUNTRY_SEARCH_OPTION, countrySearchEnum)
            countrySearchFragment.arguments = bundle

            return countrySearchFragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the arguments are missing or hold something other than a CountrySearchEnum, the safe
        // cast yields null and the search falls back to COUNTRY_NAME_NO_REFRESH.
        val countrySearchEnum = arguments?.getSerializable(COUNTRY_SEARCH_OPTION) as? CountrySearchEnum
                ?: CountrySearchEnum.COUNTRY_NAME_NO_REFRESH
        // Injection happens here so the presenter exists before onViewCreated uses it. The
        // activity must be a GarnofenActivity, or this cast throws.
        DaggerCountrySearchComponent
                .builder()
                .appComponent((activity as GarnofenActivity).appComponent)
                .countrySearchModule(CountrySearchModule(countrySearchEnum))
                .build()
                .inject(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = CtSearchCountryModuleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the binding is inflated, because the presenter's callbacks such as
        // showCountries write straight into the binding.
        countrySearchPresenter.onCreate(this)
        // The system back press and the toolbar arrow both end in close, so they leave the screen
        // the same way.
        requireActivity().onBackPressedHandler(this) { close() }
        binding.toolbar.backArrow.apply {
            setColorFilter(context.getColorFromAttr(R.attr.colorOnSurface))
            setOnClickListener {
                close()
            }
        }
        // Tinted once here and reused on every keystroke. If the drawable cannot be loaded,
        // clearIcon stays null and no clear icon ever appears.
        clearIcon = AppCompatResources.getDrawable(binding.root.context, R.drawable.ct_clear)?.apply {
            DrawableCompat.setTint(this, binding.root.context.getColorFromAttr(R.attr.colorOnSurface))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // Country Search Presenter callback
    override fun showCountries(countries: List<Country>, hasPhoneCode: Boolean) {

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // A tapped row goes to the presenter together with a lambda. The presenter can call that
        // lambda to reset the availability results for the newly chosen region.
        searchAdapter = CountrySearchAdapter(
                countries,
                hasPhoneCode
        ) { selectedCountry -> countrySearchPresenter.onCountrySelected(selectedCountry, this) { navigateToAvailabilityResultsWithNewRegion() } }
        binding.recyclerView.adapter = searchAdapter
        binding.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        binding.toolbar.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence is treated as empty, so the clear icon is hidden and the adapter
                // is filtered with "".
                val value: CharSequence = charSequence ?: ""
                handleClearButton(value)
                searchAdapter.filterCountries(value.toString())
            }

            override fun afterTextChanged(editable: Editable) {}
        })

    }

    override fun showAlertDialog(
        dialogContent: DialogContent,
        country: Country,
        confirmClickListener: (Country) -> Unit
    ) {
        // The keyboard is closed and focus dropped before the dialog opens. Confirming passes the
        // same country to confirmClickListener, while cancelling only dismisses the dialog.
        closeKeyboardAndClearFocus()
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.AlertDialogCustom
        )
            .setTitle(dialogContent.title)
            .setMessage(dialogContent.message)
            .setPositiveButton(dialogContent.confirmText) { _, _ ->
                confirmClickListener(country)
            }
            .setNegativeButton(dialogContent.cancelText) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    internal fun navigateToAvailabilityResultsWithNewRegion() {
        closeKeyboardAndClearFocus()
        // The existing availability screen is popped before a new instance is navigated to, so its
        // results are built again for the new region.
        popBackStackInclusive("AvailabilityFragment")
        navigate(AvailabilityFragment.newInstance())
    }

    private fun closeKeyboardAndClearFocus() {
        binding.toolbar.searchInput.clearFocus()
        KeyboardUtil.closeKeyboard(requireActivity(), binding.toolbar.searchInput.windowToken)
    }

    internal fun close() {
        closeFragment()
    }

    private fun handleClearButton(charSequence: CharSequence) {
        binding.toolbar.searchInput.apply {
            // Typing "a" shows the icon and installs the touch listener. Deleting back to an empty
            // field removes both, so taps near the end of an empty field do nothing.
            val icon = if (charSequence.isNotEmpty()) clearIcon else null
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, icon, null)
            setOnTouchListener(if (icon != null) handleClearButtonOnTouch(this) else null)
        }
    }

    // Clears the input when the focused field is tapped on its end drawable
    @SuppressLint("ClickableViewAccessibility")
    private fun handleClearButtonOnTouch(searchInput: TextInputEditText): View.OnTouchListener {
        return View.OnTouchListener { view, event ->
            val clearButtonEnd = searchInput.compoundDrawables[DRAWABLE_RIGHT]?.bounds?.width() ?: 0
            event?.let { eventSafe ->
                if (eventSafe.action == MotionEvent.ACTION_UP &&
                    view?.hasFocus() == true && eventSafe.rawX >= (searchInput.right - clearButtonEnd)
                ) {
                    searchInput.setText("")
                    searchInput.performClick()
                }
            }
            // Returning false leaves the event unconsumed, so the EditText still handles the touch
            // normally, for cursor placement and focus.
            false
        }
    }
}
