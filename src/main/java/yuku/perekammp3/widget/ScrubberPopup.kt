/*
 * A floating label that is white 22sp text on black at alpha 204, at least 160dp wide and padded
 * by 8dp. Setting text updates the label directly. The window takes no touches and no focus, so it
 * can show over a view without affecting its input.
 */
package yuku.perekammp3.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.graphics.ColorUtils

class ScrubberPopup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PopupWindow(context, attrs) {
    private val textView: TextView = TextView(context).apply {
        textSize = 22f
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, 204))

        val density = resources.displayMetrics.density
        minWidth = (density * 160).toInt()
        val pad = (density * 8).toInt()
        setPadding(pad, pad, pad, pad)
    }

    /**
     * The setter copies each value into the TextView so the shown label always matches text.
     */
    var text: CharSequence = ""
        set(value) {
            textView.text = value
            field = value
        }

    /**
     * With touch, focus and outside touches off, input goes to the window underneath and not to
     * the popup.
     */
    init {
        super.setTouchable(false)
        super.setFocusable(false)
        super.setOutsideTouchable(false)

        super.setContentView(textView)
    }
}
