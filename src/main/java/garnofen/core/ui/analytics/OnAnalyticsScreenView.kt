package garnofen.core.ui.analytics

/** A screen that reports its view when it comes to the top of the back stack. */
interface OnAnalyticsScreenView {
    fun onScreenViewEvent()
}
