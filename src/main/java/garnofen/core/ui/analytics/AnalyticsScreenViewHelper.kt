/*
 * Forwards a screen name to the injected AnalyticsTracker as a screen view event.
 */
package garnofen.core.ui.analytics

import com.garnofen.analytics_tracker.tracker.AnalyticsTracker
import javax.inject.Inject

class AnalyticsScreenViewHelper @Inject constructor(private val analyticsTracker: AnalyticsTracker) {
    fun trackScreenView(screen: String) {
        analyticsTracker.screenViewEvent(screen)
    }
}
