/*
 * Adapts a list of applied supplier-benefit codes to RecyclerView rows. Each row is a TextView
 * inflated from the banner layout and shows the localised "applied" message for its code.
 * updateCodes swaps the whole list, and tapping a row hands its code to the onClick given at
 * construction.
 */
package garnofen.core.ui.modules.supplierbenefits

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.core.utils.Languages

/** Banner rows on the results, one per supplier-benefit code applied to the search. */
class SupplierBenefitsBannerAdapter(
    private val languages: Languages,
    private val onClick: (code: String) -> Unit
) : RecyclerView.Adapter<SupplierBenefitsBannerAdapter.BannerViewHolder>() {

    private var codes: List<String> = emptyList()

    /**
     * Replaces the list reference and rebinds every row. There is no diffing, so any change
     * redraws all banners.
     */
    fun updateCodes(codes: List<String>) {
        this.codes = codes
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BannerViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.ct_supplier_benefits_banner_item, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val code = codes[position]
        // The code is both formatted into the message and captured for the click, so a rebound
        // holder always reports its current code.
        holder.text.text = languages.get(R.string.supplier_benefits_banner_applied, code)
        holder.text.setOnClickListener { onClick(code) }
    }

    override fun getItemCount() = codes.size

    class BannerViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
