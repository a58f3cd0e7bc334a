/*
 * Adapter for the extras list that keeps no copy of the data. The item count and each item come
 * straight from the Extras providerLiveData value every time RecyclerView asks. Each holder fills
 * in the icon, heading and price, highlights the icon when the quantity is above zero, binds a
 * plus/minus control and shows or hides a free-extras label. The control reports through a
 * callback built on each bind, which updates the icon highlight and then forwards the Extra to the
 * increment or decrement lambda given to the constructor.
 */
package garnofen.core.ui.modules.extras.submodule.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import garnofen.core.R
import garnofen.core.data.internal.Extra
import garnofen.core.data.scope.Extras
import garnofen.core.utils.Languages
import garnofen.core.utils.ThemeUtil
import garnofen.core.utils.tagging.Tagging

import java.util.Locale

class ExtrasAdapter(
    private val extras: Extras,
    private val tagging: Tagging,
    private val onIncrementClickEvent: ((Extra) -> Unit),
    private val onDecrementClickEvent: ((Extra) -> Unit)
) : RecyclerView.Adapter<ExtrasAdapter.ExtrasViewHolder>() {

    companion object {
        /**
         * The simple class name is used as the tagging key by ExtrasIncrementDecrementView for
         * both buttons.
         */
        val TAG = ExtrasAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtrasViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.ct_extras_item, parent, false)
        return ExtrasViewHolder(view)
    }

    /**
     * The list is read from the LiveData on every bind and count. A null value gives zero items.
     */
    override fun onBindViewHolder(viewHolder: ExtrasViewHolder, position: Int) {
        extras.providerLiveData.value?.get(position)?.let { viewHolder.bindView(it) }
    }

    override fun getItemCount(): Int {
        return extras.providerLiveData.value?.size ?: 0
    }

    inner class ExtrasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView(extra: Extra) {
            // The views are looked up again on every bind instead of being cached in the holder.
            val iconIv = itemView.findViewById<ImageView>(R.id.extra_card_icon)
            val headingTv = itemView.findViewById<TextView>(R.id.extra_heading)
            val priceTv = itemView.findViewById<TextView>(R.id.extra_subhead)
            val incrementDecrementView = itemView.findViewById<ExtrasIncrementDecrementView>(R.id.incrementDecrementView)

            // The drawable name comes from the extra code, with dots turned into underscores and
            // the result lowercased; for example, code "A.B" looks up "ct_extras_a_b".
            iconIv.setImageResource(
                Languages.getDrawableId(
                    itemView.context,
                    "ct_extras_${extra.code.replace(".", "_").toLowerCase(Locale.getDefault())}"
                )
            )
            headingTv.text = extra.description
            priceTv.text = extra.formattedPrice

            // Both branches are needed because holders are recycled, and a filter left from an
            // earlier extra would otherwise stay on the icon.
            if (extra.quantity > 0) {
                iconIv.setColorFilter(ThemeUtil.getSecondaryActionColor(itemView.context))
            } else {
                iconIv.colorFilter = null
            }
            // A fresh callback is made on each bind, so clicks always refer to the Extra most
            // recently bound to this holder.
            incrementDecrementView.bindView(
                extra,
                tagging,
                extrasIncrementDecrementViewCallback(itemView, extra)
            )

            bindFreeExtrasLabel(itemView, extra)
        }

        /**
         * The callback captures this itemView's icon, so its highlight tracks quantity changes
         * without a rebind.
         */
        private fun extrasIncrementDecrementViewCallback(
            itemView: View,
            extra: Extra
        ): ExtrasIncrementDecrementViewCallback {
            val iconIv = itemView.findViewById<ImageView>(R.id.extra_card_icon)
            return object : ExtrasIncrementDecrementViewCallback {
                override fun onIncrement(quantity: Int) {
                    // The highlight is set on every increment without checking the new quantity.
                    iconIv.setColorFilter(ThemeUtil.getSecondaryActionColor(itemView.context))
                    onIncrementClickEvent(extra)
                }

                override fun onDecrement(quantity: Int) {
                    // Icon loses its highlight once no items are selected
                    if (quantity == 0) {
                        iconIv.colorFilter = null
                    }
                    onDecrementClickEvent(extra)
                }
            }
        }

        /**
         * The label shows only for extras included in the rate and is set to GONE otherwise, so
         * recycled rows don't keep it. If the maximum for the code is 1 the Extras_Included text
         * is shown; otherwise Extras_X_Free is shown with its placeholder filled, so a maximum of
         * 3 still shows the count 1.
         */
        private fun bindFreeExtrasLabel(itemView: View, extra: Extra) {
            val freeExtrasCounterTv = itemView.findViewById<TextView>(R.id.freeExtrasCounterTv)
            if (extra.isIncludedInRate) {
                val freeExtras = itemView.context.getString(R.string.Extras_X_Free)
                // The escaped dollar sign makes this match the literal "${x}" placeholder instead
                // of a Kotlin template.
                val freeExtrasQuantity = freeExtras.replace("\${x}", "1")

                freeExtrasCounterTv.text = if (ExtrasEquipmentTypeMapper.maxValue(extra.code) == 1) {
                    freeExtrasCounterTv.context.getString(R.string.Extras_Included)
                } else {
                    freeExtrasQuantity
                }

                freeExtrasCounterTv.visibility = View.VISIBLE
            } else {
                freeExtrasCounterTv.visibility = View.GONE
            }
        }
    }
}
