/*
 * Shows at most one sales banner in a RecyclerView, with the layout chosen from the kind of
 * SalesUiData last passed to updateData. updateData stores the data and forces a full rebind.
 * getItemCount then gives one row only when data exists and its shouldShowSalesBanner flag is not
 * false, and getItemViewType picks the layout from the data's subtype. Both inner view holders
 * read the adapter's languages, currency and click callback, and each sends its
 * terms-and-conditions URL to onTermsAndConditionsClickListener when tapped.
 */
package garnofen.core.ui.modules.landing.view.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.databinding.CtLandingSalesViewBinding
import garnofen.core.databinding.CtLandingSalesViewDynamicBinding
import garnofen.core.ui.helpers.load
import garnofen.core.ui.modules.landing.model.SalesDescription
import garnofen.core.ui.modules.landing.model.SalesUiData
import garnofen.core.utils.Languages
import garnofen.core.utils.SalesBannerMechanicType
import garnofen.core.utils.ThemeUtil
import garnofen.core.utils.extensions.replacePlaceholders
import garnofen.core.utils.extensions.toPercentageFormat

/**
 * onTermsAndConditionsClickListener is a var that is read when a tap happens, so it can be set or
 * replaced after construction; taps before it is set do nothing.
 */
class SalesAdapter(
    private val languages: Languages,
    private val currency: String,
    var onTermsAndConditionsClickListener: ((termsAndConditionsUrl: String) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Single source for row count, view type and binding; it stays null until the first updateData
     * call, which means zero rows.
     */
    private var salesUiData: SalesUiData? = null

    companion object {
        /**
         * Only GenericSalesLandingData maps to the generic type; every other subtype uses the
         * dynamic type.
         */
        const val GENERIC_SALE_VIEW_TYPE = 0
        const val DYNAMIC_SALE_VIEW_TYPE = 1

        // Placeholder in the localized description replaced by the mechanic value
        private const val MECHANIC_VAL_PLACE_HOLDER = "\${x}"
    }

    /**
     * Any view type other than GENERIC_SALE_VIEW_TYPE inflates the dynamic layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == GENERIC_SALE_VIEW_TYPE) {
            GenericSalesViewHolder(
                CtLandingSalesViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            DynamicSalesViewHolder(
                CtLandingSalesViewDynamicBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because getItemViewType and this method read the same salesUiData field,
        // so the holder's type and the data's subtype always match.
        if (getItemViewType(position) == GENERIC_SALE_VIEW_TYPE) {
            (holder as GenericSalesViewHolder).bind(
                salesUiData as SalesUiData.GenericSalesLandingData
            )
        } else {
            (holder as DynamicSalesViewHolder).bind(salesUiData as SalesUiData.DynamicSalesUiData)
        }
    }

    /**
     * Example: null data or shouldShowSalesBanner == false gives 0 rows, so onBindViewHolder and
     * its casts are never reached; otherwise the single banner row is shown.
     */
    override fun getItemCount() = if (salesUiData == null || salesUiData?.shouldShowSalesBanner ==
        false
    ) {
        0
    } else {
        1
    }

    /**
     * position is ignored because there is at most one row; null data reports the dynamic type,
     * but the count is 0 then.
     */
    override fun getItemViewType(position: Int): Int {
        return if (salesUiData is SalesUiData.GenericSalesLandingData) {
            GENERIC_SALE_VIEW_TYPE
        } else {
            DYNAMIC_SALE_VIEW_TYPE
        }
    }

    fun updateData(salesUiData: SalesUiData) {
        this.salesUiData = salesUiData
        // The whole list is rebound because the count can switch between 0 and 1 and the view type
        // can change with the data's subtype.
        notifyDataSetChanged()
    }

    inner class GenericSalesViewHolder(private val binding: CtLandingSalesViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(salesUiData: SalesUiData.GenericSalesLandingData) {
            binding.salesBannerHeadingTv.text = salesUiData.title
            binding.salesBannerSubHeadingTv.text = salesUiData.description

            val termsConditionsUrl = salesUiData.termsConditionsUrl
            // The link shows only when the URL has non-whitespace text and the flag allows it; the
            // click listener below is set in both cases, but a GONE view can't be tapped.
            binding.salesTermsAndConditionsTv.visibility = if (termsConditionsUrl.isNotBlank() &&
                salesUiData.shouldShowTermsAndConditions
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The URL is captured when bind runs, so a new URL only takes effect after a rebind.
            binding.salesTermsAndConditionsTv.setOnClickListener {
                onTermsAndConditionsClickListener?.invoke(termsConditionsUrl)
            }

            binding.salesTermsAndConditionsTv.text = languages.get(R.string.sales_TCs)
        }
    }

    inner class DynamicSalesViewHolder(private val binding: CtLandingSalesViewDynamicBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Each color and the image have a value per theme mode, and the one for the current mode
         * is used; when that value is null, the matching view keeps whatever styling it already
         * had.
         */
        fun bind(salesUiData: SalesUiData.DynamicSalesUiData) =
            with(binding) {
                with(binding.root.context) {
                    val darkMode = ThemeUtil.isDarkMode(this)
                    val backgroundColorStr = salesUiData.backgroundColor
                        .getResourceByModeOrNull(darkMode)
                    val captionColorStr = salesUiData.captionColor.getResourceByModeOrNull(darkMode)
                    val textColorStr = salesUiData.textColor.getResourceByModeOrNull(darkMode)
                    val linkColorStr = salesUiData.linkColor.getResourceByModeOrNull(darkMode)
                    val imageUrl = salesUiData.image.getResourceByModeOrNull(darkMode)

                    backgroundColorStr?.let {
                        // A string such as "#1A73E8" parses, but one Color.parseColor can't read
                        // throws IllegalArgumentException and stops the rest of this bind.
                        binding.salesBannerView.setCardBackgroundColor(Color.parseColor(it))
                    }

                    captionColorStr?.let {
                        binding.txtSaleCaption.setTextColor(Color.parseColor(it))
                    }

                    textColorStr?.let {
                        binding.txtSaleTitle.setTextColor(Color.parseColor(it))
                        binding.txtSaleDescription.setTextColor(Color.parseColor(it))
                    }

                    linkColorStr?.let {
                        val linkColor = Color.parseColor(it)
                        binding.txtTermsAndConditions.setTextColor(linkColor)
                        // mutate() gives this drawable its own state, so the tint doesn't spread
                        // to other drawables loaded from the same resource.
                        val drawable = AppCompatResources.getDrawable(
                            this,
                            R.drawable.ct_info_black
                        )?.mutate()
                        drawable?.let { unWrappedDrawable ->
                            DrawableCompat.setTint(unWrappedDrawable, linkColor)
                        }
                        // The tinted info icon is placed at the left of the link text at its
                        // intrinsic size; if the drawable can't be loaded, null clears that slot.
                        binding.txtTermsAndConditions.setCompoundDrawablesWithIntrinsicBounds(
                            drawable,
                            null,
                            null,
                            null
                        )
                    }

                    txtSaleCaption.text = salesUiData.saleCaption
                    txtSaleCaption.visibility = if (salesUiData.showCaption) VISIBLE else GONE
                    txtSaleTitle.text = salesUiData.saleTitle
                    txtSaleTitle.visibility = if (salesUiData.showTitle) VISIBLE else GONE

                    // When formatDescription returns null (blank localized text), the description
                    // view keeps its earlier text and visibility.
                    formatDescription(salesUiData.saleDescription, this)?.run {
                        txtSaleDescription.text = this
                        txtSaleDescription.visibility = if (salesUiData.showDescription) {
                            VISIBLE
                        } else {
                            GONE
                        }
                    }

                    val termsConditionsUrl = salesUiData.termsConditionsUrl
                    txtTermsAndConditions.visibility =
                        if (termsConditionsUrl.isNotBlank() &&
                            salesUiData.shouldShowTermsAndConditions
                        ) {
                            VISIBLE
                        } else {
                            GONE
                        }

                    txtTermsAndConditions.setOnClickListener {
                        onTermsAndConditionsClickListener?.invoke(termsConditionsUrl)
                    }

                    imageUrl?.let {
                        imgSale.load(this, it)
                    }
                }
            }
    }

    /**
     * Looks up the localized template for the description's string resource, replaces
     * MECHANIC_VAL_PLACE_HOLDER with the formatted mechanic value and parses the result as HTML.
     * Example: for a PERCENTAGE template "Save ${x} now", ${x} becomes whatever toPercentageFormat
     * returns for mechanicValue. Returns null when the template is blank.
     */
    private fun formatDescription(description: SalesDescription, context: Context): Spanned? {
        val localizedText = languages.getDynamicOrLocalString(
            context,
            description.stringResource.toString()
        )
        if (localizedText.isBlank()) return null
        // Used as an expression with no else branch, so it must cover every mechanic type; a new
        // type needs its own branch here.
        val str = when (description.mechanicType) {
            SalesBannerMechanicType.PERCENTAGE -> {
                val percentageVal = description.mechanicValue.toPercentageFormat()
                localizedText.replacePlaceholders(
                    mapOf(MECHANIC_VAL_PLACE_HOLDER to percentageVal)
                )
            }
            SalesBannerMechanicType.MONETARY -> {
                // Every banner is formatted in the single currency given to the adapter.
                val monetaryVal = UnitsConverter.doubleToMoney(description.mechanicValue, currency)
                localizedText.replacePlaceholders(
                    mapOf(MECHANIC_VAL_PLACE_HOLDER to monetaryVal)
                )
            }
        }
        // Legacy mode separates block elements with blank lines, so tags in the template render as
        // styled text.
        return HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
