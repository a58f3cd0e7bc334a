/*
 * Renders a supplier's rating summary into an inflated ratings layout. bind takes one
 * VehicleRatingUiData and pushes its overall score, logo, review count, ratings list and waiting
 * time into the bound child views. Each private helper writes one view from its argument and
 * string resources only, so the order of calls inside bind has no effect on the result.
 */
package garnofen.core.ui.modules.vehicle.detail.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.FrameLayout

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import garnofen.core.R
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.helpers.toLocalisedString
import garnofen.core.databinding.CtRatingsViewBinding
import garnofen.core.ui.helpers.ImageWrapper
import garnofen.core.ui.modules.vehicle.detail.model.VehicleRatingUiData
import garnofen.core.ui.modules.vehicle.detail.view.adapter.VehicleRatingsAdapter

internal class VehicleSupplierRatingsView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val binding: CtRatingsViewBinding by viewBinding(createMethod = CreateMethod.INFLATE)

    fun bind(uiData: VehicleRatingUiData) {
        showOverallRating(uiData.overallReview)
        showSupplierLogo(uiData.supplierLogo)
        showCustomerRatings(uiData.totalReviews)
        // A new adapter is built on every bind, replacing the previous list rather than updating
        // it.
        binding.ratingsRecyclerView.adapter = VehicleRatingsAdapter(uiData.ratings)
        showWaitingTime(uiData.waitingTime)
    }

    private fun showSupplierLogo(url: String) {
        ImageWrapper.loadSupplierLogo(binding.supplierLogoRating, url)
    }

    // Builds "<label> <score> <max template>" with the score and the max-value text in bold; start
    // is taken after the label and space, so only the numeric part is bolded.
    private fun showOverallRating(value: Double) {
        val builder = SpannableStringBuilder().apply {
            append(ratingText(value))
            append(" ")
            val boldSpan = StyleSpan(Typeface.BOLD)
            val start = length
            append(UnitsConverter.formatRating(value))
            append(" ")
            append(context.getString(R.string.rating_max_value_template, 10.toLocalisedString()))
            // INCLUSIVE_EXCLUSIVE means text inserted at the start of the span would be bold, but
            // text appended after it would not.
            setSpan(boldSpan, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        binding.supplierRatingTv.text = SpannedString(builder)
    }

    // Thresholds run top-down: 5.9 gives supplier_average, 6.5 gives supplier_good, and 7.0 or
    // above gives supplier_excellent.
    private fun ratingText(rating: Double) = when {
        rating < 6.0 -> context.getString(R.string.supplier_average)
        rating < 7.0 -> context.getString(R.string.supplier_good)
        else -> context.getString(R.string.supplier_excellent)
    }

    private fun showCustomerRatings(value: Int) {
        // The template uses a "%@" placeholder instead of a format specifier
        binding.supplierScoreReviews.text = context.getString(R.string.customer_ratings)
            .replace("%@", value.toLocalisedString())
    }

    private fun showWaitingTime(waitingTime: Int) {
        val waiting = context.getString(R.string.supplier_waiting)
        val mins = context.getString(R.string.mins_placeholder)
        // Produces "<waiting label>: <localised minutes> <mins label>", for example a waitingTime
        // of 15 yields the label, a colon, then "15" and the minutes word.
        binding.waitingTimeTv.text = String.format("%s: %s %s", waiting, waitingTime.toLocalisedString(), mins)
    }
}
