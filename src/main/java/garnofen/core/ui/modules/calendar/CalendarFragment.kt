/*
 * Builds the date-range picker in code from a calendar, a summary line and a Done button. All
 * three read and write two nullable fields that start from the session's current dates. Each tap
 * updates those fields, and refresh then redraws the summary and enables Done only when both ends
 * are set. Done writes the range back to the rental core and closes.
 */
package garnofen.core.ui.modules.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.color.MaterialColors
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.extensions.closeFragment
import java.text.DateFormat
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Picks the rental range: the first tap sets the pickup day, the next later tap the return day.
 * Done stores both in the session, keeping the times of day chosen before (10:00 when none).
 */
class CalendarFragment : Fragment() {

    private var pickup: GregorianCalendar? = null
    private var dropOff: GregorianCalendar? = null

    companion object {
        fun newInstance(): Fragment = CalendarFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val core = (requireActivity() as GarnofenActivity).appComponent.sessionData().rentalCore()
        // When no dates are stored yet, both fields start null, so Done stays disabled until two
        // days are tapped.
        val (oldStart, oldEnd) = core.datesObservable.value ?: Pair(null, null)
        pickup = oldStart
        dropOff = oldEnd

        val summary = TextView(context).apply { setPadding(32, 16, 32, 16) }
        val done = MaterialButton(context).apply {
            setText(R.string.calendar_done)
            setOnClickListener {
                val start = pickup ?: return@setOnClickListener
                val end = dropOff ?: return@setOnClickListener
                // The old dates supply only the hour and minute. For example, an old pickup at
                // 14:30 and a new tap on the 12th give the 12th at 14:30. withTimeOf changes the
                // tapped calendar object itself.
                core.setDates(start.withTimeOf(oldStart), end.withTimeOf(oldEnd))
                closeFragment()
            }
        }
        fun refresh() {
            val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
            summary.text = listOfNotNull(pickup, dropOff).joinToString(" - ") { format.format(it.time) }
            done.isEnabled = pickup != null && dropOff != null
        }
        val calendarView = CalendarView(context).apply {
            // Today is the earliest day that can be tapped.
            minDate = System.currentTimeMillis() - 1000
            setOnDateChangeListener { _, year, month, day ->
                val picked = GregorianCalendar(year, month, day)
                val start = pickup
                // A tap starts a new range when there is no pickup, when the range is already
                // complete, or when the day is not after the pickup. For example, a pickup on the
                // 5th followed by a tap on the 3rd makes the 3rd the pickup. Because after() is
                // strict, tapping the pickup day again also restarts the range.
                if (start == null || dropOff != null || !picked.after(start)) {
                    pickup = picked
                    dropOff = null
                } else {
                    dropOff = picked
                }
                refresh()
            }
        }
        refresh()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(MaterialColors.getColor(this, R.attr.colorSurface))
            addView(MaterialToolbar(context).apply {
                setTitle(R.string.search_dates_hint)
                navButton(R.drawable.ct_clear) { closeFragment() }
            })
            addView(calendarView)
            addView(summary)
            addView(done)
        }
    }

    /**
     * Keeps the tapped day and takes the hour and minute from the given calendar, or 10:00 when it
     * is null. Seconds stay zero because the date-only constructor sets them that way.
     */
    private fun GregorianCalendar.withTimeOf(time: Calendar?) = apply {
        set(Calendar.HOUR_OF_DAY, time?.get(Calendar.HOUR_OF_DAY) ?: DEFAULT_HOUR)
        set(Calendar.MINUTE, time?.get(Calendar.MINUTE) ?: 0)
    }
}

private const val DEFAULT_HOUR = 10
