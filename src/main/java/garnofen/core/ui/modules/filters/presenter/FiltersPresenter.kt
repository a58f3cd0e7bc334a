/*
 * Coordinates the filters screen around a working copy, tempFilters, which the view edits while
 * the injected filters stays untouched. Each change passes tempFilters to interactor.updateFilters
 * and then shows interactor.filteredListSize on the call-to-action button. Applying saves the
 * working copy, while cancel and onDestroy hand the injected filters back to the interactor.
 * onCreate must run first because it resets the working copy and wires every view callback. All
 * analytics events use the category "Search result filters".
 */
package garnofen.core.ui.modules.filters.presenter

import android.content.Context
import garnofen.core.data.helpers.StringBuilders
import garnofen.core.ui.modules.filters.Filters
import garnofen.core.ui.modules.filters.FiltersInteractor
import garnofen.core.ui.modules.filters.Option
import garnofen.core.ui.modules.filters.views.FiltersView
import garnofen.core.ui.modules.filters.views.PriceRangeCallback
import garnofen.core.utils.Languages
import garnofen.core.utils.extensions.getStringForLocale
import garnofen.core.utils.tagging.Tagging
import com.garnofen.analytics_tracker.tracker.ActionEvent
import com.garnofen.analytics_tracker.tracker.AnalyticsTracker

class FiltersPresenter(
    private val languages: Languages,
    private val filters: Filters,
    private val tagging: Tagging,
    internal val interactor: FiltersInteractor,
    private val analyticsTracker: AnalyticsTracker,
) {

    /**
     * Working copy handed to the view in bind; the injected filters is only passed back to the
     * interactor in cancel and onDestroy.
     */
    internal val tempFilters = Filters()

    fun onCreate(view: FiltersView) {
        // Reset before binding so the view draws from a clean working copy, not from a previous
        // session's edits.
        interactor.resetFilters(tempFilters)
        view.apply {
            lang = languages
            tags = tagging
            // Shows the result count before the user changes anything.
            updateButtonTextWithQuantityShown(this)

            bind(
                tempFilters,
                interactor,
                updatePriceRangeCallback(this),
                { filter -> trackOnCarSelected(filter.name, filter.isChecked) },
                { filter -> trackOnGeneralFilterSelected(context, filter) }
            ) {
                // Trailing lambda given to bind: refreshes the interactor and the button count
                // whenever the view invokes it.
                updateSharedFiltersAndTextInUi(this)
            }
            onClearAllClick {
                interactor.resetFilters(tempFilters)
                // Redraw after the reset so the price range, car categories and general filters
                // match the cleared working copy.
                redrawPriceRange(); redrawCarCategoriesAndGeneralFilters()
                updateSharedFiltersAndTextInUi(this)
                trackClearAllClick()
            }
        }
    }

    fun applyFiltersClick() {
        saveFilters()
        trackApplyFilterClick()
    }

    /**
     * Order matters: updateFilters must come first so that filteredListSize, read next, reflects
     * the current tempFilters.
     */
    private fun updateSharedFiltersAndTextInUi(filtersView: FiltersView) {
        interactor.updateFilters(tempFilters)
        updateButtonTextWithQuantityShown(filtersView)
    }

    private fun updateButtonTextWithQuantityShown(filtersView: FiltersView) {
        filtersView.updateCTAText(interactor.filteredListSize)
    }

    private fun saveFilters() {
        interactor.saveFilters(tempFilters)
    }

    /**
     * Hands the injected filters back to the interactor, then clears the working copy and its
     * price UI data, so no edits survive.
     */
    fun cancel() {
        interactor.updateFilters(filters)
        interactor.resetFilters(tempFilters)
        interactor.resetPriceUiDataWhenUserCancel(tempFilters)
    }

    fun onDestroy() {
        interactor.updateFilters(filters)
    }

    /**
     * Both price edges refresh the results the same way; only the tracked event differs.
     */
    private fun updatePriceRangeCallback(filtersView: FiltersView) =
        object : PriceRangeCallback {

            override fun onStartPriceChange(value: Double) {
                updateSharedFiltersAndTextInUi(filtersView)
                trackPriceStart(value)
            }

            override fun onEndPriceChange(value: Double) {
                updateSharedFiltersAndTextInUi(filtersView)
                trackPriceEnd(value)
            }
        }

    internal fun trackClearAllClick() {
        val event = ActionEvent(
            category = "Search result filters",
            action = "clear all",
            actionLabel = "selected"
        )
        analyticsTracker.actionEvent(event)
    }

    /**
     * Label carries the raw Double, so a start value of 50.0 is sent as ">50.0".
     */
    private fun trackPriceStart(value: Double) {
        val event = ActionEvent(
            category = "Search result filters",
            action = "Filter - price range",
            actionLabel = "Greater than",
            labelValue = ">$value"
        )
        analyticsTracker.actionEvent(event)
    }

    private fun trackPriceEnd(value: Double) {
        val event = ActionEvent(
            category = "Search result filters",
            action = "Filter - price range",
            actionLabel = "Less than",
            labelValue = "<$value"
        )
        analyticsTracker.actionEvent(event)
    }

    /**
     * Only checking a car size is tracked; unchecking sends no event, unlike general filters.
     */
    private fun trackOnCarSelected(carSize: String, isChecked: Boolean) {
        if (isChecked) {
            val event = ActionEvent(
                category = "Search result filters",
                action = "Car Size",
                actionLabel = "selected",
                labelValue = carSize
            )
            analyticsTracker.actionEvent(event)
        }
    }

    private fun trackOnGeneralFilterSelected(context: Context, filter: Option) {
        val actionValue = if (filter.isChecked) "selected" else "unselected"
        // Prefers the locale string for nameId when present and falls back to the plain name, then
        // capitalizes every word.
        val label = filter.nameId?.let { context.getStringForLocale(it) } ?: filter.name
        val actionEvent = ActionEvent(
            category = "Search result filters",
            action = filter.tag,
            actionLabel = actionValue,
            labelValue = StringBuilders.capitalizeEveryWord(label)
        )
        analyticsTracker.actionEvent(actionEvent)
    }

    private fun trackApplyFilterClick() {
        val event = ActionEvent(
            category = "Search result filters",
            action = "Show Cars",
            actionLabel = interactor.filteredListSize.toString(),
        )
        analyticsTracker.actionEvent(event)
    }
}
