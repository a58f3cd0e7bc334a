/*
 * Drives a two-phase loading bar and then shows or hides a filter widget, holding both views by
 * weak reference so updates are skipped once a view is gone. startProgressBarAnimation shows the
 * bar and eases its progress from 0 toward 90 over seven seconds. finishProgressBarAnimation
 * cancels that phase and eases from the current progress to the bar's max. It then chains a short
 * collapse of the bar's height, ending with the bar GONE. The start of that collapse either grows
 * the filter widget's height from zero or hides the widget, as chosen by the latest finish call.
 */
package garnofen.core.ui.modules.vehicle.list.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import androidx.core.animation.addListener
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import garnofen.core.R
import garnofen.core.utils.ui.AnimatorUtils
import java.lang.ref.WeakReference

/**
 * Long on purpose so the first phase is still creeping toward 90 when the real finish arrives.
 */
private const val PROGRESS_BAR_UPDATE_ANIMATION = 7000L
private const val FINISH_PROGRESS_BAR_ANIMATION = 1000L
private const val HIDE_PROGRESS_BAR_ANIMATION = 100L
private const val REVEAL_FILTER_WIDGET_ANIMATION = 300L
/**
 * 100 / 2 = 50 ms, so the widget reveal, started at the start of the hide, begins halfway through
 * the bar's collapse.
 */
private const val REVEAL_FILTER_WIDGET_DELAY = HIDE_PROGRESS_BAR_ANIMATION / 2
/**
 * The first phase stops here, so with the default max of 100 the finish phase still has the last
 * tenth to fill.
 */
private const val PROGRESS_BAR_MAX_PROGRESS = 90

internal class ResultsFilterAnimationUtils(private val progressBar: WeakReference<ProgressBar>, private val filterWidget: WeakReference<ViewGroup>) {
    /**
     * The reveal or hide of the filter widget added by the last finishProgressBarAnimation call.
     */
    private var filterWidgetListener: Animator.AnimatorListener? = null

    private val progressBarAnimator: ValueAnimator by lazy {
        AnimatorUtils.valueAnimatorInt(
            duration = PROGRESS_BAR_UPDATE_ANIMATION,
            interpolator = DecelerateInterpolator(),
            values = intArrayOf(0, PROGRESS_BAR_MAX_PROGRESS),
            update = { progressBar.get()?.progress = it }
        )
    }

    /**
     * Its start and end values are set again from the bar before each run, in
     * finishProgressBarAnimation.
     */
    private val finishProgressBarAnimation: ValueAnimator by lazy {
        AnimatorUtils.valueAnimatorInt(
            duration = FINISH_PROGRESS_BAR_ANIMATION,
            interpolator = DecelerateInterpolator(),
            values = intArrayOf(finishCurrentProgress, maxProgress),
            update = { progressBar.get()?.progress = it }
        ).apply {
            // Animator.cancel also fires onAnimationEnd, so the hide and the widget choice still
            // run if this animator is cancelled.
            doOnEnd { hideProgressBarAnimation.start() }
        }
    }

    private val hideProgressBarAnimation: ValueAnimator by lazy {
        AnimatorUtils.valueAnimator(
            duration = HIDE_PROGRESS_BAR_ANIMATION,
            interpolator = DecelerateInterpolator(),
            update = {
                progressBar.get()?.run {
                    // With a half_spacing of 8 px and an animated value of 0.25, the height is 8 *
                    // 0.75 = 6 px, shrinking toward zero as the value rises toward 1.
                    layoutParams.height = (resources.getDimensionPixelOffset(R.dimen.half_spacing) * (1 - it)).toInt()
                    requestLayout()
                }
            }
        ).apply {
            // After the height has collapsed the bar is taken out of the layout entirely.
            doOnEnd { progressBar.get()?.visibility = View.GONE }
        }
    }

    private val filterWidgetAnimator: ValueAnimator by lazy {
        AnimatorUtils.valueAnimator(
            duration = REVEAL_FILTER_WIDGET_ANIMATION,
            interpolator = DecelerateInterpolator(),
            update = {
                with(filterWidget.get()) {
                    this?.run {
                        // The height grows in proportion to the animated value, for example a 56
                        // px action bar at 0.5 gives 28 px.
                        layoutParams.height = (resources.getDimensionPixelSize(R.dimen.ct_action_bar_height) * it).toInt()
                        requestLayout()
                    }
                }
            }
        ).apply {
            startDelay = REVEAL_FILTER_WIDGET_DELAY
            doOnStart {
                filterWidget.get()?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Falls back to 100 when the bar has been collected.
     */
    private val maxProgress: Int
        get() {
            val animatedProgress = progressBar.get()
            return if (animatedProgress == null) 100 else animatedProgress.max
        }

    private val finishCurrentProgress: Int
        get() {
            val animatedProgress = progressBar.get()
            // The fallback is the target of the first phase.
            return if (animatedProgress == null) PROGRESS_BAR_MAX_PROGRESS else animatedProgress.progress
        }

    /**
     * The height is restored because a previous hide left it collapsed and GONE.
     */
    fun startProgressBarAnimation() {
        progressBar.get()?.run {
            visibility = View.VISIBLE
            layoutParams.height = resources.getDimensionPixelOffset(R.dimen.half_spacing)
        }
        progressBarAnimator.start()
    }

    fun finishProgressBarAnimation(shouldRevealFilterWidget: Boolean) {
        // Cancelling stops the first phase at its current progress, which the finish phase reads
        // as its start, so the two never write progress at once.
        if (progressBarAnimator.isRunning) progressBarAnimator.cancel()
        // The widget is shown or hidden when the hide starts, after the finish animation has
        // ended. Only the last call's choice counts, so the listener of an earlier call goes.
        filterWidgetListener?.let { hideProgressBarAnimation.removeListener(it) }
        // The core-ktx addListener returns the listener it added, which is kept so the next call
        // can remove it.
        filterWidgetListener = hideProgressBarAnimation.addListener(onStart = {
            if (shouldRevealFilterWidget) {
                filterWidgetAnimator.start()
            } else {
                filterWidget.get()?.visibility = View.GONE
            }
        })
        // For example, if it is cancelled at 63 with a max of 100, the bar eases from 63 to 100
        // over one second.
        finishProgressBarAnimation.setIntValues(finishCurrentProgress, maxProgress)
        finishProgressBarAnimation.start()
    }
}
