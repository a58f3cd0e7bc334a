package garnofen.core.ui.modules

import android.app.Activity
import garnofen.core.base.GarnofenActivity
import garnofen.example.ExampleRun
import garnofen.external.GarnofenSDK
import garnofen.external.model.CTSdkData
import garnofen.external.type.CTSdkEnvironment
import garnofen.external.type.CTSdkFlow
import garnofen.external.type.CTStandaloneNavigation
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test support: a host starts the SDK's search flow (as a host app does) against the stub server. */
internal object SdkRun {
    fun launch(data: CTSdkData = CTSdkData(clientId = "t2")): GarnofenActivity {
        GarnofenSDK.init("garnofen-demo", CTSdkEnvironment.STAGING)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GarnofenSDK.start(host, 1, data, CTSdkFlow.Standalone(CTStandaloneNavigation.CTNavigateToSearch))
        val sdk = Robolectric.buildActivity(GarnofenActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        settle()
        return sdk
    }

    /** Runs the main looper while answers of the stub server arrive. */
    fun settle(millis: Long = 1500) = ExampleRun.settle(millis)
}
