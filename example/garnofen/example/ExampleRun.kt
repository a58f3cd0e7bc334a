package garnofen.example

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import garnofen.core.base.GarnofenActivity
import garnofen.stub.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: runs the host app under Robolectric against the stub server, for the flow given as
 * -Dflow=landing|search|availability|pinned|recent|inpath, prints the visible text of the screen that
 * opens and saves a picture of it as target/example-<flow>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleRun {

    @Test
    fun run() {
        val flow = System.getProperty("flow") ?: "landing"
        StubServer.start(Integer.getInteger("stub.port", 8089))
        try {
            val sdk = launch(flow)
            val root = sdk.window.decorView
            println("== visible text of the $flow screen ==")
            println(visibleText(root).joinToString("\n"))
            val file = File("target/example-$flow.png")
            save(root, file)
            println("== picture saved as ${file.path} ==")
        } finally {
            StubServer.stop()
        }
    }

    companion object {
        /** Starts the host with the flow, then the SDK activity it asked for, and lets the first screen load. */
        fun launch(flow: String): GarnofenActivity {
            val host = Robolectric.buildActivity(ExampleHostActivity::class.java, Intent().putExtra(ExampleHostActivity.FLOW, flow)).setup().get()
            val started = shadowOf(host).nextStartedActivity
            val sdk = Robolectric.buildActivity(GarnofenActivity::class.java, started).setup().get()
            settle()
            return sdk
        }

        /** Runs the main looper while network answers arrive, for up to the given milliseconds. */
        fun settle(millis: Long = 3000) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun visibleText(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleText(view.getChildAt(it)) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }

        fun save(root: View, file: File) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 2340)
            val bitmap = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
