/*
 * Shows one vehicle feature as a single full-width text row with a leading icon. bind sets the
 * start icon from the feature, picks the text colour from its tint or the theme, and builds the
 * text in one of three ways, depending on whether a value is present and whether the feature is
 * highlighted. getTextColor is called only from bind.
 */
package garnofen.core.ui.modules.vehicle.detail.view.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import garnofen.core.R
import garnofen.core.databinding.CtVehicleFeaturesItemBinding
import garnofen.core.ui.modules.vehicle.detail.model.VehicleFeature
import garnofen.core.utils.Languages
import garnofen.core.utils.getColorFromAttr

import java.util.Locale

internal class VehicleFeaturesItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflating with attachToRoot true adds the layout as this frame's child straight away, so no
     * addView call is needed.
     */
    private val binding: CtVehicleFeaturesItemBinding =
        CtVehicleFeaturesItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Width matches the parent and height wraps the text; these params are set in init, before
        // the view has been added to any parent.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun bind(feature: VehicleFeature, languages: Languages) {
        // The relative variant puts the icon on the start side, which follows the layout
        // direction; the zeros clear the top, end and bottom drawables.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            binding.featureItemTv, feature.iconRes, 0, 0, 0
        )
        binding.featureItemTv.setTextColor(getTextColor(feature))
        when {
            feature.value != null -> {
                // Highlighted features pass the value as a format argument to the label, so the
                // label string decides where the value goes; otherwise the value comes first, e.g.
                // value "5" with label "Seats" gives "5 Seats".
                if (feature.highlighted) {
                    binding.featureItemTv.text =
                        languages[feature.labelRes, feature.value]
                } else {
                    binding.featureItemTv.text = String.format(
                        Locale.getDefault(),
                        "%s %s",
                        feature.value,
                        languages[feature.labelRes]
                    )
                }
            }
            else -> {
                // With no value, the highlighted flag has no effect and only the label is shown.
                binding.featureItemTv.text = languages[feature.labelRes]
            }
        }
    }

    @ColorInt
    private fun getTextColor(feature: VehicleFeature): Int {
        // A null tint falls back to the theme's colorOnSurface attribute.
        return feature.tint?.let {
            ContextCompat.getColor(context, it)
        } ?: context.getColorFromAttr(R.attr.colorOnSurface)
    }
}
