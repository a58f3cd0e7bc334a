/*
 * Shows a residency picker: a divider-separated recycler list fed through submitList and a toolbar
 * whose search action view supplies query text as a flow. bind must run first, since it inflates
 * the search menu that searchQueryFlow looks up and attaches the adapter that submitList feeds.
 * Row clicks reach the caller as a String through onProvinceItemClick, and collapsing the search
 * action calls the close callback.
 */
package garnofen.core.ui.modules.insurance.provinces.view

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.databinding.CtResidencySelectorViewBinding
import garnofen.core.ui.modules.absSearch.SearchListItem
import garnofen.core.ui.modules.insurance.provinces.view.adapter.ProvincesAdapter
import garnofen.core.utils.queryTextChangeStateFlow
import kotlinx.coroutines.flow.Flow

class ProvincesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: CtResidencySelectorViewBinding by viewBinding(createMethod = CreateMethod.INFLATE)

    private val provincesAdapter = ProvincesAdapter()

    /**
     * Each call adds another divider decoration and inflates the menu again.
     */
    fun bind(onCloseClick: () -> Unit, showDisclaimer: Boolean) {
        with(binding.residencyRecyclerView) {
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            adapter = provincesAdapter
        }
        initSearchView(onCloseClick, showDisclaimer)
    }

    fun submitList(items: List<SearchListItem.ResidencyUiData>) {
        provincesAdapter.submitList(items)
    }

    private fun initSearchView(onCloseClick: () -> Unit, showDisclaimer: Boolean) {
        with(binding.provinceSearchToolbar) {
            inflateMenu(R.menu.search)
            if (showDisclaimer) {
                binding.disclaimerText.visibility = VISIBLE
            } else {
                binding.disclaimerText.visibility = GONE
            }
            val menuItem = menu.findItem(R.id.searchAction)
            val searchView = menuItem.actionView as SearchView
            searchView.queryHint = context.getString(R.string.search_title)

            // Opens the search field on start, then clears focus so it is not focused immediately.
            menuItem.expandActionView()
            searchView.clearFocus()
            // Set after the initial expand, so that expand is not suppressed; later expand
            // requests return false and are blocked, while a collapse is allowed and calls
            // onCloseClick.
            menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean = false

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    onCloseClick()
                    return true
                }
            })
        }
    }

    fun searchQueryFlow(): Flow<String> {
        // Throws if bind has not inflated the menu yet, because findItem then yields null.
        val searchView = binding.provinceSearchToolbar
            .menu
            .findItem(R.id.searchAction)
            .actionView as SearchView
        return searchView.queryTextChangeStateFlow()
    }

    fun onProvinceItemClick(callback: (String) -> Unit) {
        this.provincesAdapter.setOnProvinceItemClick(callback)
    }
}
