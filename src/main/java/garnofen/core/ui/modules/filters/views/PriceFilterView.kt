/*
 * Shows a price range filter with a two-thumb slider, start and end price labels, an average price
 * line and a clear button. bind stores the filter data, wires the clear button and slider
 * listeners, then applies the stored user range and the slider bounds. Dragging updates the labels
 * live through onPriceRangeChange. Releasing a thumb rounds both values and reports them through
 * calculateRangeSlide. bind must run before resetRangeValues or the clear button, because both
 * read priceFilterUiData.
 */
package garnofen.core.ui.modules.filters.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.databinding.CtFiltersPriceBinding
import garnofen.core.utils.Languages
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.RangeSlider
import java.math.BigDecimal
import kotlin.math.ceil
import kotlin.properties.Delegates

class PriceFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    //region ///// Fields /////

    lateinit var languages: Languages

    private val binding: CtFiltersPriceBinding by viewBinding(
        CreateMethod.INFLATE
    )

    /**
     * Delegates.notNull throws IllegalStateException if this is read before bind assigns it.
     */
    private var priceFilterUiData: PriceFilterUiData by Delegates.notNull()

    //endregion // Fields ///////////////////////////////

    //region ##### Public API #####

    /**
     * Binds price filter data to the current Filter View.
     *
     * @param data     Contains important information like min and max price limit and user price range.
     * @param priceRangeCallback   Callback for the Price Range values.
     * @param callback   Callback invoked with the selected or reset price range.
     */
    fun bind(
        data: PriceFilterUiData,
        priceRangeCallback: PriceRangeCallback,
        callback: (
            leftPriceRangeValue: Double,
            rightPriceRangeValue: Double
        ) -> Unit
    ) {
        priceFilterUiData = data

        val avgPrice = UnitsConverter.doubleToMoney(data.averagePrice, data.currency, false)
        with(binding) {
            averageCarPriceTv.text = languages[R.string.Filter_AverageCarPrice, avgPrice]

            clearPriceRangeTv.setOnClickListener {
                // Resetting the stored selection to the full range makes the start and end values
                // reported next equal the limits.
                priceFilterUiData.userPriceRange = priceFilterUiData.priceRange

                with(priceFilterUiData.priceRange) {
                    // Reapplies the full range to the slider and hides the clear button, then
                    // passes the full range bounds to the callback.
                    resetRangeValues(true)
                    callback(this.first, this.second)
                }
            }

            with(priceRangeSlider) {
                addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
                    override fun onStopTrackingTouch(slider: RangeSlider) {
                        // Compares against data.userPriceRange, which this view changes only on
                        // reset and never after a drag. A thumb counts as changed relative to the
                        // last reset or bound selection.
                        calculateRangeSlide(
                            slider.values,
                            data.userPriceRange,
                            callback,
                            priceRangeCallback
                        )
                    }

                    override fun onStartTrackingTouch(slider: RangeSlider) { }
                })

                addOnChangeListener { slider, _, _ ->
                    val shouldIncludePlusText = if (data.isSensibleMaxEnabled) {
                        // Both sides are truncated to Int. With max 50000.0 and the right thumb at
                        // 50000f, both give 50000, so the end label gets a trailing plus.
                        ceil(data.priceRange.second).toInt() == slider.values[1].toInt()
                    } else {
                        false
                    }
                    onPriceRangeChange(slider.values, shouldIncludePlusText, data.currency)
                }

                // Passing false keeps the incoming userPriceRange, so a previously chosen range is
                // shown on rebind. The clear button starts hidden.
                resetRangeValues(false)

                valueFrom = data.priceRange.first.toFloat()
                valueTo = data.priceRange.second.toFloat()
                // Floating thumb labels are hidden because the start and end text views show the
                // values.
                labelBehavior = LabelFormatter.LABEL_GONE
            }
        }
    }

    /**
     * With true, the selection is first widened to the full priceRange. In both cases the slider
     * takes userPriceRange and the clear button is hidden.
     */
    fun resetRangeValues(resetUserSelection: Boolean) {
        if (resetUserSelection) {
            priceFilterUiData.userPriceRange = priceFilterUiData.priceRange
        }

        with(priceFilterUiData.userPriceRange) {
            binding.priceRangeSlider.values = listOf(
                this.first.toFloat(),
                this.second.toFloat()
            )
            binding.clearPriceRangeTv.visibility = View.GONE
        }
    }

    /**
     * Hide Clear Price Range TextView
     *
     * @param pricesEqual     true hides the button, false shows it.
     */
    fun hideClear(pricesEqual: Boolean) {
        // The view does not compare prices itself. The caller decides visibility.
        binding.clearPriceRangeTv.visibility = if (pricesEqual) View.GONE else View.VISIBLE
    }

    //endregion

    //region ///// Helpers /////

    private fun calculateRangeSlide(
        valuesChanged: List<Float>,
        currentUserPriceRange: Pair<Double, Double>,
        resetPriceRangeCallback: (
            leftPriceRangeValue: Double,
            rightPriceRangeValue: Double
        ) -> Unit,
        updatePriceRangeCallback: PriceRangeCallback
    ) {
        // Rounds half-up to a whole number, so 1234.5f becomes 1235.0 and 1234.4f becomes 1234.0.
        val startValue = BigDecimal(valuesChanged[0].toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toDouble()
        val endValue = BigDecimal(valuesChanged[1].toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toDouble()

        val startDiffValue = currentUserPriceRange.first
        val endDiffValue = currentUserPriceRange.second

        // only send callbacks for start or end values that actually changed
        if (startValue != startDiffValue) updatePriceRangeCallback.onStartPriceChange(startValue)
        // The per-thumb callbacks fire only for a thumb that moved. The range callback on the next
        // line always fires with both rounded values.
        if (endValue != endDiffValue) updatePriceRangeCallback.onEndPriceChange(endValue)
        resetPriceRangeCallback(startValue, endValue)
    }

    /**
     * Uses the first and last slider values as the start and end of the range.
     */
    private fun onPriceRangeChange(values: List<Float>, shouldIncludePlusText: Boolean, currency: String) {
        val priceRangeStartNumber = values.first().toDouble()
        val priceRangeEndNumber = values.last().toDouble()

        with(binding) {
            startPriceRangeTv.text = UnitsConverter.doubleToMoney(priceRangeStartNumber, currency, false)
            endPriceRangeTv.text = formatMaxLabel(
                shouldIncludePlusText,
                UnitsConverter.doubleToMoney(priceRangeEndNumber, currency, false)
            )
        }
    }

    /**
     * Appends a plus sign to the formatted price when the flag is true, marking the maximum as
     * open-ended. Otherwise the price is returned unchanged.
     */
    private fun formatMaxLabel(isSensibleMaxEnabled: Boolean, price: String): String {
        var result = price

        if (isSensibleMaxEnabled) {
            result = "$price+"
        }
        return result
    }

    //endregion
}
