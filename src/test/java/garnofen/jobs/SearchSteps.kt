package garnofen.jobs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.base.GarnofenActivity
import garnofen.example.ExampleRun
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/** Small user steps and the view-walking helpers shared by the tests (E2). */
object SearchSteps {

    fun GarnofenActivity.top(): Fragment = supportFragmentManager.fragments.last { it.view != null }

    fun <T : View> View.all(type: Class<T>): List<T> = when {
        this is ViewGroup -> listOfNotNull(type.takeIf { it.isInstance(this) }?.cast(this)) + (0 until childCount).flatMap { getChildAt(it).all(type) }
        type.isInstance(this) -> listOf(type.cast(this))
        else -> emptyList()
    }

    /** Lays the view out tall enough to hold all it shows (every row of a list). */
    fun <T : View> T.tall(): T = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    /** Lays the list out tall and returns the rows. */
    fun RecyclerView.rows(): List<View> = tall().let { (0 until childCount).map { getChildAt(it) } }

    /** Types into a search field that waits for the typing to pause before it searches. */
    fun EditText.type(text: String) {
        setText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        ExampleRun.settle(1500)
    }

    /** Taps the toolbar's navigation (close / back) button. */
    fun Toolbar.tapNav() {
        (Toolbar::class.java.getDeclaredField("mNavButtonView").apply { isAccessible = true }.get(this) as View).performClick()
        ExampleRun.settle(800)
    }

    fun View.texts(): List<String> = ExampleRun.visibleText(this)

    /** Taps the first row whose text holds [text]. */
    fun RecyclerView.tapRow(text: String) {
        rows().first { row -> row.texts().any { text in it } }.performClick()
        ExampleRun.settle(1500)
    }

    /** A user's tap on a day of the calendar, [daysAhead] from today. */
    fun CalendarView.tapDay(daysAhead: Int) {
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, daysAhead) }
        val delegate = CalendarView::class.java.getDeclaredField("mDelegate").apply { isAccessible = true }.get(this)
        var type: Class<*> = delegate.javaClass
        while (type.declaredFields.none { it.name == "mOnDateChangeListener" }) type = type.superclass
        val listener = type.getDeclaredField("mOnDateChangeListener").apply { isAccessible = true }.get(delegate) as CalendarView.OnDateChangeListener
        listener.onSelectedDayChange(this, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
    }
}
