/*
 * Hosts the filter screen's three sections: a price range slider, car size categories and general
 * checkbox filters, with a toolbar and an apply button. Set lang and tags first, then call bind,
 * which hands the same tempFilters to every section. Each section either writes the user's choice
 * into tempFilters or passes it to an update callback, and then calls updateFiltersCallback. The
 * host can then pass a new count to updateCTAText, which caps the count, writes the button label
 * and fades it in.
 */
package garnofen.core.ui.modules.filters.views

import android.animation.IntEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import garnofen.core.R
import garnofen.core.data.helpers.toLocalisedString
import garnofen.core.databinding.CtFiltersViewBinding
import garnofen.core.ui.modules.filters.Filters
import garnofen.core.ui.modules.filters.FiltersInteractor
import garnofen.core.ui.modules.filters.Option
import garnofen.core.ui.modules.filters.PriceOption
import garnofen.core.ui.views.util.menuIcon
import garnofen.core.utils.Languages
import garnofen.core.utils.tagging.Tagging

class FiltersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding by viewBinding<CtFiltersViewBinding>(CreateMethod.INFLATE)

    // True when the user's selection still spans the whole available price range
    private fun arePriceRangesEqual(priceRange: Pair<Double, Double>, userPriceRange: Pair<Double, Double>): Boolean =
        Math.floor(priceRange.first).toInt() == userPriceRange.first.toInt() && Math.ceil(priceRange.second).toInt() == Math.ceil(userPriceRange.second).toInt()

    /**
     * Must be assigned before bind or updateCTAText; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lang: Languages
    /**
     * Read only by bindGeneralFilters, so it too must be set before bind.
     */
    lateinit var tags: Tagging

    fun bind(tempFilters: Filters,
             interactor: FiltersInteractor,
             updatePriceRangeCallback: PriceRangeCallback,
             updateCarSizeCallback: (Option) -> Unit,
             updateGeneralFilterCallback: (Option) -> Unit,
             updateFiltersCallback: () -> Unit) {
        ViewCompat.setElevation(binding.filtersToolbar, 16f)
        bindCarPriceRange(tempFilters, interactor, updatePriceRangeCallback, updateFiltersCallback)
        bindCarFilterView(tempFilters, updateCarSizeCallback, updateFiltersCallback)
        bindGeneralFilters(tempFilters, updateGeneralFilterCallback, updateFiltersCallback)
    }

    private fun bindCarPriceRange(tempFilters: Filters,
                                  filtersInteractor: FiltersInteractor,
                                  priceRangeCallback: PriceRangeCallback,
                                  callback: () -> Unit) = with(binding.filters.priceFilterView) {
        languages = lang
        val priceUiDataModel = filtersInteractor.buildPriceUiData()
        // Runs on each slider change; if tempFilters has no "Price Range" filter, nothing is
        // written and updateFiltersCallback is not called, but the clear state below is still
        // refreshed.
        bind(priceUiDataModel, priceRangeCallback) { minPrice, maxPrice ->
            tempFilters.filterList.firstOrNull { it.name == "Price Range" }?.let {
                val userPriceRange = Pair(minPrice, maxPrice)
                // Stored back into the shared model so that the flag, the checked state and
                // hideClear all compare against the newest selection.
                priceUiDataModel.userPriceRange = userPriceRange
                // The flag is true when the upper handle sits at the rounded-up maximum. For
                // example, a maximum of 87.2 rounds to 88, and a user maximum of 88.0 or 87.2
                // gives true.
                val option = Option(
                        PriceOption(userPriceRange,
                                Math.ceil(priceUiDataModel.priceRange.second).toInt() == Math.ceil(priceUiDataModel.userPriceRange.second).toInt())
                ).apply { checked = !arePriceRangesEqual(priceUiDataModel.priceRange, priceUiDataModel.userPriceRange) }

                // Replaces any earlier price option with a single one; checked is true only when
                // the selection is narrower than the full range. With a range of 10.4 to 87.2 and
                // a selection of 10.0 to 88.0, floor gives 10 == 10 and ceil gives 88 == 88, so
                // checked is false.
                it.options = listOf(option)
                callback()
            }

            hideClear(arePriceRangesEqual(priceUiDataModel.priceRange, priceUiDataModel.userPriceRange))
        }
        // Sets the initial clear state from the userPriceRange that buildPriceUiData returned,
        // before any slider change.
        hideClear(arePriceRangesEqual(priceUiDataModel.priceRange, priceUiDataModel.userPriceRange))
    }

    private fun bindCarFilterView(tempFilters: Filters, updateCarSizeCallback: (Option) -> Unit, callback: () -> Unit) {
        val carCategoriesView = binding.filters.carCategoriesView
        carCategoriesView.bind(tempFilters)
        carCategoriesView.onClearClick {
            // Clearing unchecks every car size option in tempFilters directly, without
            // updateCarSizeCallback, and then redraws the list before the recount.
            tempFilters.filterList.firstOrNull { it.name == "Car Size" }?.options?.forEach { it.checked = false }
            carCategoriesView.onNotifyDataSetChanged()
            callback()
        }
        carCategoriesView.onSelectedClick {
            updateCarSizeCallback(it)
            callback()
        }
    }

    private fun bindGeneralFilters(tempFilters: Filters, updateGeneralFilterCallback: (Option) -> Unit, callback: () -> Unit) {
        val generalFiltersView = binding.filters.generalFiltersView
        generalFiltersView.bind(tempFilters, lang,tags)
        generalFiltersView.handleCheckboxClick {
            updateGeneralFilterCallback(it)
            callback()
        }
        // A section clear only triggers the recount; no option is passed up.
        generalFiltersView.handleClearSectionClick { callback() }
    }

    fun onClearAllClick(callback: () -> Unit) {
        binding.filtersToolbar.menuIcon(R.menu.filters) { callback() }
    }

    fun redrawPriceRange() {
        binding.filters.priceFilterView.resetRangeValues(true)
    }

    fun redrawCarCategoriesAndGeneralFilters() {
        binding.filters.generalFiltersView.onNotifyDataSetChanged()
        binding.filters.carCategoriesView.onNotifyDataSetChanged()
    }

    fun updateCTAText(value: Int) {
        // Counts above 200 show as "200+": 350 gives "200+", while 200 gives the localised "200".
        if (value > 200) {
            binding.ctaApplyButton.text = lang.getShowCarsString(String.format("%d+", 200))
        } else {
            binding.ctaApplyButton.text = lang.getShowCarsString(value.toLocalisedString())
        }
        // Falls back to an empty string when the button text is null.
        startButtonTextFadeAnimation(binding.ctaApplyButton.text ?: "")
    }

    private fun startButtonTextFadeAnimation(text: CharSequence) {
        val span = ButtonCustomSpanView()
        val ss = SpannableString(text)
        ss.setSpan(span, 0, text.length, 0)
        // ObjectAnimator sets the "alpha" property by reflection, so the span must expose
        // setAlpha(Int); it runs from 0 to 255 over 500 ms.
        val animation = ObjectAnimator.ofInt(span, "alpha", 0, 255)
        animation.duration = 500
        animation.setEvaluator(IntEvaluator())
        // Reassigns the same SpannableString on each frame so the button redraws with the span's
        // current alpha.
        animation.addUpdateListener { binding.ctaApplyButton.text = ss }
        animation.start()
    }

}
