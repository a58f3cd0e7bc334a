/*
 * Builds the place search screen in code: a toolbar, a text field, a message line and a list of
 * places. Typing starts a delayed search whose result fills LocationsAdapter and sets the message.
 * Tapping a place writes it to RentalCore as the pickup or the drop-off location, as the
 * IS_PICK_UP argument decides, and then closes the screen. Each keystroke cancels the search still
 * waiting, so only the text left after a pause in typing reaches the use case.
 */
package garnofen.core.ui.modules.locations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.color.MaterialColors
import com.google.android.material.textfield.TextInputEditText
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.ui.helpers.ListHeaderItemDecoration
import garnofen.core.ui.modules.locations.usecase.SearchLocationsUseCase
import garnofen.core.ui.modules.locations.view.adapter.LocationsAdapter
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.Result
import garnofen.core.utils.extensions.closeFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Text search of pickup or drop-off places; the pick is stored in the session's RentalCore. */
class LocationsFragment : Fragment() {

    /**
     * The search that is waiting out its delay or running. It is kept across keystrokes so the
     * next text change can cancel it before starting another.
     */
    private var searchJob: Job? = null

    companion object {
        private const val IS_PICK_UP = "IS_PICK_UP"
        private const val IS_EDIT = "IS_EDIT"
        private const val AVAILABLE_FULL = "AVAILABLE_FULL"
        private const val SAME_LOCATION = "SAME_LOCATION"
        private const val MIN_QUERY = 2

        /**
         * Packs the four flags into the arguments bundle. onCreateView reads IS_PICK_UP from it to
         * pick the toolbar title and the RentalCore field that a tap fills.
         */
        fun newInstance(
            isPickUp: Boolean,
            isEdit: Boolean,
            availableFull: Boolean,
            dropOffReturningToSameLocation: Boolean
        ) = LocationsFragment().apply {
            arguments = bundleOf(
                IS_PICK_UP to isPickUp,
                IS_EDIT to isEdit,
                AVAILABLE_FULL to availableFull,
                SAME_LOCATION to dropOffReturningToSameLocation
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // The host activity must be a GarnofenActivity or this cast throws. Its appComponent
        // supplies the session and the locations API.
        val appComponent = (requireActivity() as GarnofenActivity).appComponent
        val core = appComponent.sessionData().rentalCore()
        val useCase = SearchLocationsUseCase(appComponent.locationsApi2())
        val isPickUp = requireArguments().getBoolean(IS_PICK_UP)

        val toolbar = MaterialToolbar(context).apply {
            setTitle(if (isPickUp) R.string.search_pickup_hint else R.string.search_dropoff_hint)
            navButton(R.drawable.ct_clear) { closeFragment() }
        }
        val message = TextView(context).apply { isVisible = false }
        val locationsAdapter = LocationsAdapter().apply {
            // Writes the tapped place straight into the session and closes the screen; nothing is
            // handed back to the caller.
            onItemClickListener = { location ->
                if (isPickUp) core.pickupLocation = location else core.dropOffLocation = location
                closeFragment()
            }
        }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = locationsAdapter
            addItemDecoration(ListHeaderItemDecoration(locationsAdapter))
        }
        val query = TextInputEditText(context).apply {
            setHint(R.string.locations_search_hint)
            // The pending job is cancelled first, even for text too short to search, so a search
            // for older text never lands after the user has changed it.
            addTextChangedListener(afterTextChanged = { text ->
                searchJob?.cancel()
                val value = text.toString().trim()
                if (value.length < MIN_QUERY) return@addTextChangedListener
                searchJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(300) // waits for the typing to pause
                    val result = useCase.searchByCoordinates(value)
                    // An error yields an empty list, so the adapter is cleared both on error and
                    // when nothing matches.
                    val locations = if (result is Result.Success) result.data else emptyList()
                    locationsAdapter.setData(locations, context)
                    message.isVisible = locations.isEmpty()
                    // The message shows only for an empty list. Its text tells a failed search
                    // apart from one that found nothing.
                    message.setText(if (result is Result.Error) R.string.locations_error else R.string.locations_no_results)
                }
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(MaterialColors.getColor(this, R.attr.colorSurface))
            addView(toolbar)
            addView(query)
            addView(message)
            // Added last with MATCH_PARENT height, so the list takes the space left below the
            // toolbar, the field and the message.
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        }
    }
}
