/*
 * Builds a time picker dialog whose minute wheel moves in fixed steps of interval minutes. The
 * dialog loads its own layout. The positive button reports the chosen hour and the step index
 * multiplied by interval to the listener, then dismisses; the negative button only dismisses.
 * Inside the dialog, the picker's current minute holds a step index rather than a minute.
 * setMinutePicker runs before the starting index is set, so the index is applied within the
 * narrowed range of 0 to count minus 1.
 */
package garnofen.core.ui.helpers

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.NumberPicker
import android.widget.TimePicker

import garnofen.core.R

import java.text.DecimalFormat

import kotlin.math.ceil

object IntervalTimePickerDialog {

    fun build(context: Context,
              setListener: TimePickerDialog.OnTimeSetListener,
              hour: Int, minute: Int,
              setView24HourFormat: Boolean,
              maxIntervalMinutesForBooking: Int): Dialog {
        return LIntervalTimePickerDialog(context, setListener, hour, minute, setView24HourFormat, maxIntervalMinutesForBooking)
    }

    private class LIntervalTimePickerDialog(context: Context,
                                            private val callback: TimePickerDialog.OnTimeSetListener?,
                                            hourOfDay: Int,
                                            minute: Int,
                                            is24HourView: Boolean,
                                            private val interval: Int
    ) :
        Dialog(context) {

        private val timePicker: TimePicker

        init {
            setContentView(R.layout.ct_timepickerdialog)
            timePicker = findViewById(R.id.timePicker)
            timePicker.setIs24HourView(is24HourView)
            timePicker.currentHour = hourOfDay
            findViewById<View>(R.id.buttonNegative).setOnClickListener { dismiss() }
            findViewById<View>(R.id.buttonPositive).setOnClickListener {
                if (callback != null) {
                    timePicker.clearFocus()
                    // currentMinute is a step index here, so with interval 15 the third step,
                    // index 2, reports minute 30.
                    callback.onTimeSet(timePicker, timePicker.currentHour, timePicker.currentMinute * interval)
                }
                dismiss()
            }
            setMinutePicker()
            // Rounds the starting minute up to the next step: minute 20 with interval 15 gives
            // index 2, shown as 30. Past the last step it goes on to the next hour: 10:50 shows
            // 11:00, while 23:50 stays on the last step of its day, 23:45.
            val step = ceil(minute.toDouble() / interval).toInt()
            val nextHour = step == 60 / interval && hourOfDay < 23
            if (nextHour) timePicker.currentHour = hourOfDay + 1
            timePicker.currentMinute = if (nextHour) 0 else minOf(step, 60 / interval - 1)
        }

        /**
         * Looks up the system minute NumberPicker and makes it show values in steps of the interval.
         */
        fun setMinutePicker() {
            // This is integer division: interval 15 gives 4 steps, shown as 00, 15, 30 and 45 by
            // the two-digit formatter. An interval of zero throws ArithmeticException here.
            val count = 60 / interval
            val displayedValues = Array(count) { "" }

            for (i in 0 until count) {
                displayedValues[i] = FORMATTER.format(i.toLong() * interval)
            }

            // Finds the platform's internal minute NumberPicker by its resource name. If the
            // lookup does not return a NumberPicker, the wheel keeps its default range and labels.
            val idFirstItem = Resources.getSystem().getIdentifier("minute", "id", "android")
            val firstItemView = timePicker.findViewById<View>(idFirstItem)
            if (firstItemView is NumberPicker) {
                val minutePicker = firstItemView
                minutePicker.minValue = 0
                minutePicker.maxValue = count - 1
                minutePicker.displayedValues = displayedValues
            }
        }

        companion object {
            private val FORMATTER = DecimalFormat("00")
        }
    }
}
