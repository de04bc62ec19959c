/*
 * Draws 21 vertical hairlines, 2dp wide and 8dp apart, centred on the view. Their opacity fades
 * with distance from the centre line, giving a tick-ruler look behind the scrubber.
 */
package yuku.perekammp3.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ScrubberDecoration(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
        strokeWidth = context.resources.displayMetrics.density * 2f
        style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val cx = width / 2
        val h = height.toFloat()
        val density = context.resources.displayMetrics.density
        val paint = this.paint

        for (i in 0..10) {
            // Alpha drops by 8% of 255 per step: 255 at the centre, 153 at i=5 and 51 at i=10.
            paint.alpha = (0xff - i * 0.08f * 0xff).toInt()

            val newx = cx + i * 8 * density
            canvas.drawLine(newx, 0f, newx, h, paint)
            // i=0 is the centre line, so it is drawn only once.
            if (i != 0) {
                val newx2 = cx - i * 8 * density
                canvas.drawLine(newx2, 0f, newx2, h, paint)
            }
        }
    }
}
