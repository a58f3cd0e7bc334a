/*
 * Binds a list of supplier logo identifiers to a RecyclerView, one row per identifier, with each
 * row loading its image through LogoHelper. updateUI swaps the list and rebinds every row.
 */
package garnofen.core.ui.modules.landing.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.databinding.CtLandingSupplierLogosViewBinding
import garnofen.core.ui.modules.cash.LogoHelper
import garnofen.core.utils.ui.GlideWrapper

class SupplierLogoAdapter(
    private var supplierLogos: List<String>
) : RecyclerView.Adapter<SupplierLogoAdapter.LandingSupplierLogoViewHolder>() {

    /**
     * The list is replaced, not merged, and every row is rebound, whether or not its identifier
     * changed.
     */
    fun updateUI(logos: List<String>) {
        this.supplierLogos = logos
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LandingSupplierLogoViewHolder {
        val binding = CtLandingSupplierLogosViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LandingSupplierLogoViewHolder(binding)
    }

    override fun onBindViewHolder(holderSupplier: LandingSupplierLogoViewHolder, position: Int) {
        // position always falls within supplierLogos because getItemCount reports that list's
        // size.
        holderSupplier.bind(supplierLogos[position])
    }

    override fun getItemCount(): Int {
        return supplierLogos.size
    }

    inner class LandingSupplierLogoViewHolder(
        private val binding: CtLandingSupplierLogosViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(logoURL: String) {
            // The identifier is inserted into a fixed URL pattern without checks, and a new
            // GlideWrapper is created for each bind.
            LogoHelper.loadLogo(
                binding.root.context,
                binding.logoImage,
                "https://supplier-images.example/car/$logoURL.pdf",
                GlideWrapper()
            )
        }
    }
}
