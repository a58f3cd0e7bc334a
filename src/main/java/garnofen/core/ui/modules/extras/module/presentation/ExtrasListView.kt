/*
 * Hosts the extras list and its toolbar. bindView creates a new adapter for the given Extras,
 * attaches it to the RecyclerView with a vertical layout and dividers, and wires up the toolbar's
 * clear-all item. Clear-all calls the caller's callback first, then resets each quantity, notifies
 * Extras and redraws the adapter.
 */
package garnofen.core.ui.modules.extras.module.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.data.internal.Extra
import garnofen.core.data.scope.Extras
import garnofen.core.databinding.CtExtrasListBinding
import garnofen.core.ui.views.util.DividerItemDecoration
import garnofen.core.ui.views.util.menuIcon
import garnofen.core.utils.Languages
import garnofen.core.utils.tagging.Tagging

internal class ExtrasListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: CtExtrasListBinding by viewBinding(createMethod = CreateMethod.INFLATE)
    /**
     * Set in bindView; resetExtras can only reach it through the menu handler that bindView
     * installs, so it is set by then.
     */
    private lateinit var extrasListAdapter: ExtrasListAdapter

    fun bindView(
        extras: Extras,
        tagging: Tagging,
        languages: Languages,
        onClearAllClickEvent: () -> Unit,
        onIncrementClickEvent: (extra: Extra) -> Unit,
        onDecrementClickEvent: (extra: Extra) -> Unit
    ) {

        extrasListAdapter = ExtrasListAdapter(
            extras,
            tagging,
            languages,
            onIncrementClickEvent,
            onDecrementClickEvent
        )

        binding.extrasListRv.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(context, 1))
            adapter = extrasListAdapter
        }

        bindOnClearAll(extras, onClearAllClickEvent)

    }

    private fun bindOnClearAll(extras: Extras, onClickEvent: () -> Unit) {
        binding.extrasListToolbar.menuIcon(R.menu.add_extras) {
            when (it.itemId) {
                R.id.clear_all -> {
                    onClickEvent()
                    // The callback runs before the reset, so it still sees the quantities from
                    // before clear-all.
                    resetExtras(extras)
                }
            }
        }
    }

    // Restores every extra to its default quantity: 1 when included in the rate, otherwise 0
    private fun resetExtras(extras: Extras) {
        extras.values().forEach { extra ->
            extra.quantity = if (extra.isIncludedInRate) 1 else 0
        }
        // Extras is notified before the adapter redraws, so both see the reset quantities.
        extras.notifyDataChanged()
        extrasListAdapter.notifyDataSetChanged()
    }
}
