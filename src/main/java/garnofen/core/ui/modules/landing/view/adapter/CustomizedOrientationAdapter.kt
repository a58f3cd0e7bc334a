/*
 * Wraps a supplier-logo adapter in a single row that holds its own nested RecyclerView, so the
 * logos are laid out by a LayoutManager the caller chooses. onCreateViewHolder inflates the nested
 * list and attaches that layout manager. Binding then hands the nested list the inner adapter.
 */
package garnofen.core.ui.modules.landing.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import garnofen.core.R
import garnofen.core.databinding.CtLandingRecycleViewBinding

internal class CustomizedOrientationAdapter(
    private val adapter: RecyclerView.Adapter<SupplierLogoAdapter.LandingSupplierLogoViewHolder>,
    private val layoutManager: RecyclerView.LayoutManager
) : RecyclerView.Adapter<CustomizedOrientationAdapter.ConcatViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConcatViewHolder {
        val ctLandingRecycleViewBinding = CtLandingRecycleViewBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        // Applies the large_spacing dimension as the left and right margins and lets the nested
        // list wrap its width.
        val spacing = ctLandingRecycleViewBinding.root.context
            .resources
            .getDimensionPixelSize(R.dimen.large_spacing)
        (ctLandingRecycleViewBinding.landingConcatRecycler.layoutParams as LinearLayout.LayoutParams).apply {
            leftMargin = spacing
            rightMargin = spacing
            width = LinearLayout.LayoutParams.WRAP_CONTENT
        }.also {
            ctLandingRecycleViewBinding.landingConcatRecycler.layoutParams = it
        }
        // The same layoutManager instance is given to each holder that gets created, and since the
        // adapter reports one item, only one nested list uses it.
        ctLandingRecycleViewBinding.landingConcatRecycler.layoutManager = layoutManager
        return ConcatViewHolder(ctLandingRecycleViewBinding)
    }

    override fun onBindViewHolder(holder: ConcatViewHolder, position: Int) {
        holder.bind(adapter)
    }

    /**
     * Exactly one row, which holds the whole nested logo list.
     */
    override fun getItemCount() = 1

    inner class ConcatViewHolder(private val binding: CtLandingRecycleViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(adapter: RecyclerView.Adapter<SupplierLogoAdapter.LandingSupplierLogoViewHolder>) {
            binding.landingConcatRecycler.adapter = adapter
        }
    }
}
