/*
 * Builds ValueAnimators that pass each frame's value to a callback; the returned animator is not
 * started, so the caller must call start() on it.
 */
package garnofen.core.utils.ui

import android.animation.TimeInterpolator
import android.animation.ValueAnimator

object AnimatorUtils {

    fun valueAnimatorInt(
        duration: Long,
        interpolator: TimeInterpolator,
        values: IntArray,
        update: (Int) -> Unit
    ): ValueAnimator = ValueAnimator.ofInt(*values).apply {
        this.duration = duration
        this.interpolator = interpolator
        // The cast to Int is safe because ofInt produces Int values on every frame.
        addUpdateListener { update(it.animatedValue as Int) }
    }

    /** Runs from 0f to 1f. */
    fun valueAnimator(
        duration: Long,
        interpolator: TimeInterpolator,
        update: (Float) -> Unit
    ): ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        this.duration = duration
        this.interpolator = interpolator
        addUpdateListener { update(it.animatedValue as Float) }
    }
}
