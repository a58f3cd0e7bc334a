/*
 * Builds a RecyclerView row whose layout is inflated once at construction and whose icon, title
 * and text are filled from a Loyalty on each bind call.
 */
package garnofen.core.ui.modules.vehicle.list.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import garnofen.api.ota.common.loyalty.Loyalty
import garnofen.core.R
import garnofen.core.ui.helpers.load

/** A static results row presenting the partner's loyalty programme. */
internal class ResultsLoyaltyStaticView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    init {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Inflating with this as parent attaches the layout's views as children, which bind then
        // finds by id.
        inflate(context, R.layout.ct_results_loyalty_static, this)
    }

    /**
     * Views are looked up on every call, so the same row can be rebound to another Loyalty.
     */
    fun bind(loyalty: Loyalty) {
        findViewById<ImageView>(R.id.loyaltyStaticIcon).load(context, loyalty.icon(false))
        findViewById<TextView>(R.id.loyaltyStaticTitle).text = loyalty.primaryHeading()
        findViewById<TextView>(R.id.loyaltyStaticText).text = loyalty.secondaryHeading()
    }
}
