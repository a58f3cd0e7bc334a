/*
 * Dagger module that creates the single AnalyticsTracker that injected classes such as
 * AnalyticsScreenViewHelper receive.
 */
package garnofen.core.di.providers.analytics

import com.garnofen.analytics_tracker.tracker.AnalyticsTracker
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/** AnalyticsScreenViewHelper and LogsProxy have @Inject constructors. */
@Module
class AnalyticsModule {
    @Provides
    @Singleton
    fun analyticsTracker() = AnalyticsTracker()
}
