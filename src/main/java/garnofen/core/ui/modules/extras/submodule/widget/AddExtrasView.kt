/*
 * Container view that inflates the ct_extras_main binding into itself and shows extras in a
 * horizontal RecyclerView. setupList creates the adapter, and until it is called
 * onAdapterDataSetChanges does nothing because the adapter is null. The adapter reads its data on
 * every count and bind, so a plain notify is enough to show new data.
 */
package garnofen.core.ui.modules.extras.submodule.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import garnofen.core.R
import garnofen.core.data.internal.Extra
import garnofen.core.data.scope.Extras
import garnofen.core.databinding.CtExtrasMainBinding
import garnofen.core.ui.views.util.SpaceItemDecoration
import garnofen.core.utils.tagging.Tagging

class AddExtrasView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * CreateMethod.INFLATE makes the delegate inflate the layout into this FrameLayout, not bind
     * to an existing child.
     */
    private val binding: CtExtrasMainBinding by viewBinding(CreateMethod.INFLATE)

    /**
     * The adapter is nullable so that refresh calls made before setupList are ignored.
     */
    private var extrasAdapter: ExtrasAdapter? = null

    fun setupList(
        extras: Extras,
        tagging: Tagging,
        onIncrementClickEvent: ((Extra) -> Unit),
        onDecrementClickEvent: ((Extra) -> Unit)
    ) {
        extrasAdapter = ExtrasAdapter(extras, tagging, onIncrementClickEvent, onDecrementClickEvent)

        with(binding.extrasRv) {
            adapter = extrasAdapter
            addItemDecoration(SpaceItemDecoration(0, context.resources.getDimensionPixelOffset(R.dimen.full_spacing)))
            // The list scrolls horizontally, with the first extra on the left because
            // reverseLayout is false.
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    fun onAdapterDataSetChanges() {
        extrasAdapter?.apply {
            notifyDataSetChanged()
        }
    }
}
