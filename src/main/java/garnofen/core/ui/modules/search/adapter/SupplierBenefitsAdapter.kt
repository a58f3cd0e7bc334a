/*
 * Shows each benefit as a checkable chip. updateList replaces the whole list and rebinds every
 * row, and chip toggles call back to the owner, which decides what the list holds.
 */
package garnofen.core.ui.modules.search.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import garnofen.core.ui.modules.supplierbenefits.SupplierBenefitCodeApplied

/** The applied codes as checked chips; unchecking one removes it, checking it again keeps it. */
class SupplierBenefitsAdapter(
    private val onBenefitSelected: (SupplierBenefitCodeApplied) -> Unit,
    private val onBenefitDeselected: (SupplierBenefitCodeApplied) -> Unit
) : RecyclerView.Adapter<SupplierBenefitsAdapter.ViewHolder>() {

    private var items = listOf<SupplierBenefitCodeApplied>()

    fun updateList(items: Set<SupplierBenefitCodeApplied>) {
        this.items = items.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(Chip(parent.context).apply { isCheckable = true })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder.chip) {
        val benefit = items[position]
        // Cleared before isChecked is set, so a recycled chip's old listener does not report a
        // change for the benefit it showed before.
        setOnCheckedChangeListener(null)
        // A blank name leaves only the code, without a leading space.
        text = "${benefit.name} ${benefit.code}".trim()
        isChecked = true
        setOnCheckedChangeListener { _, checked ->
            if (checked) onBenefitSelected(benefit) else onBenefitDeselected(benefit)
        }
    }

    override fun getItemCount() = items.size

    class ViewHolder(val chip: Chip) : RecyclerView.ViewHolder(chip)
}
