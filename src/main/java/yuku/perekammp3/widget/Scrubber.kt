/*
 * Turns a horizontal drag on this layout into a signed distance in dp and a signed seek amount in
 * seconds, and reports them to scrubListener. ACTION_DOWN records the start point and tints the
 * background, each move reports the drag, and ACTION_UP reports the end. Moving more than 160dp
 * vertically, getting any other action, or disabling the view cancels the scrub. startX and startY
 * hold the shared drag state, and Float.MIN_VALUE means no drag is active.
 */
package yuku.perekammp3.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import androidx.core.graphics.ColorUtils

import kotlin.math.abs
import kotlin.math.sign

class Scrubber(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Defaults to an object whose methods all do nothing, so callers only override the callbacks
     * they need.
     */
    var scrubListener: ScrubListener = object : ScrubListener {}

    /**
     * Float.MIN_VALUE is the "not dragging" sentinel that the MOVE and UP branches check.
     */
    private var startX: Float = Float.MIN_VALUE
    private var startY: Float = Float.MIN_VALUE

    /**
     * Keeps the sign of dp and applies a quadratic to its size, e.g. 10dp gives 0.9 - 3 + 4.5 =
     * 2.4s and -10dp gives -2.4s, while sign(0) makes 0dp give 0s.
     */
    private fun dpToSeconds(dp: Float): Float {
        val absdp = abs(dp)
        return sign(dp) * (0.009f * absdp * absdp + absdp * -0.3f + 4.5f)
    }

    /**
     * Always set startX through here, so the white tint at alpha 31 shows exactly while a drag is
     * active.
     */
    private fun setStartX(startX: Float) {
        this.startX = startX
        setBackgroundColor(if (startX != Float.MIN_VALUE) ColorUtils.setAlphaComponent(Color.WHITE, 31) else 0x00000000)
    }

    interface ScrubListener {
        fun onScrubStart() {}
        fun onScrubDrag(dp: Float, seconds: Float) {}
        fun onScrubCancel() {}
        fun onScrubEnd(dp: Float, seconds: Float) {}
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                setStartX(event.x)
                startY = event.y
                scrubListener.onScrubStart()
                return true // intercept event
            }
            MotionEvent.ACTION_MOVE -> {
                // 160dp converted to pixels, so the cancel distance is the same on every screen
                // density.
                val threshold = resources.displayMetrics.density * 160
                if (startY != Float.MIN_VALUE && abs(event.y - startY) > threshold) {
                    // cancel
                    setStartX(Float.MIN_VALUE)
                    startY = Float.MIN_VALUE
                    scrubListener.onScrubCancel()
                    return true
                }

                if (startX != Float.MIN_VALUE) {
                    // The horizontal offset from the touch-down point, in dp, is positive to the
                    // right.
                    val dp = (event.x - startX) / resources.displayMetrics.density
                    scrubListener.onScrubDrag(dp, dpToSeconds(dp))
                    return true
                }
                return false
            }
            MotionEvent.ACTION_UP -> {
                if (startX != Float.MIN_VALUE) {
                    val dp = (event.x - startX) / resources.displayMetrics.density
                    // Drag state is cleared before the listener runs, so a listener that triggers
                    // more touch handling sees no active drag.
                    setStartX(Float.MIN_VALUE)
                    startY = Float.MIN_VALUE
                    scrubListener.onScrubEnd(dp, dpToSeconds(dp))
                    return true
                }
                return false
            }
            else -> {
                // Covers ACTION_CANCEL and multi-touch actions, and returning false leaves the
                // event unconsumed.
                setStartX(Float.MIN_VALUE)
                startY = Float.MIN_VALUE
                scrubListener.onScrubCancel()
                return false
            }
        }
    }

    /**
     * Disabling the view in the middle of a drag clears the tint and tells the listener the scrub
     * was cancelled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled) {
            setStartX(Float.MIN_VALUE)
            scrubListener.onScrubCancel()
        }
    }
}
