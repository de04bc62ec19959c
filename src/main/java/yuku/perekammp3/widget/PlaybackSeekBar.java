/*
 * A seek bar that draws optional overlays beneath its own track and thumb: tick lines at marks A
 * and B, a faint band between them when both are set, and a thicker scrubber line. Each mark is a
 * fraction of the width inside the paddings, and NaN means unset. Every setter and clear method
 * triggers a redraw.
 */
package yuku.perekammp3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class PlaybackSeekBar extends AppCompatSeekBar {
	float markA = Float.NaN;
	float markB = Float.NaN;
	float scrubberMark = Float.NaN;

	final float density;
	final Paint tickPaint;
	final Paint rangePaint;
	final Paint scrubberPaint;

	public PlaybackSeekBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		this.density = getResources().getDisplayMetrics().density;

		tickPaint = new Paint();
		tickPaint.setAntiAlias(true);
		tickPaint.setColor(0xffffffff);
		tickPaint.setStrokeWidth(1 * density);

		rangePaint = new Paint();
		rangePaint.setAntiAlias(true);
		rangePaint.setColor(0x1fffffff);
		rangePaint.setStyle(Paint.Style.FILL);

		scrubberPaint = new Paint();
		scrubberPaint.setAntiAlias(true);
		scrubberPaint.setColor(0xffffffff);
		scrubberPaint.setStrokeWidth(4 * density);
	}

	public void clearMarkA() {
		this.markA = Float.NaN;
		invalidate();
	}

	public void clearMarkB() {
		this.markB = Float.NaN;
		invalidate();
	}

	public void clearScrubberMark() {
		this.scrubberMark = Float.NaN;
		invalidate();
	}

	@Override protected void onDraw(final Canvas canvas) {
		// When all three marks are NaN, the geometry work is skipped.
		if (!(Float.isNaN(markA) && Float.isNaN(markB) && Float.isNaN(scrubberMark))) {
			final int _w = getWidth();
			final int _h = getHeight();
			final float _pl = getPaddingLeft();
			final float _pr = getPaddingRight();
			// For example, width 400 with 16 px padding on each side gives 368, so a mark of 0.5
			// lands at x = 16 + 184 = 200.
			final float _w2 = _w - _pl - _pr;

			if (!Float.isNaN(markA) && !Float.isNaN(markB)) { // draw rect
				canvas.drawRect(_pl + markA * _w2, 0, _pl + markB * _w2, _h, rangePaint);
			}

			if (!Float.isNaN(markA)) {
				float x = _pl + markA * _w2;
				canvas.drawLine(x, 0, x, _h, tickPaint);
			}

			if (!Float.isNaN(markB)) {
				float x = _pl + markB * _w2;
				canvas.drawLine(x, 0, x, _h, tickPaint);
			}

			if (!Float.isNaN(scrubberMark)) {
				float x = _pl + scrubberMark * _w2;
				canvas.drawLine(x, 0, x, _h, scrubberPaint);
			}
		}

		// The overlays are drawn first so the seek bar's track and thumb paint over them.
		super.onDraw(canvas);
	}

	public void setMarkA(final float markA) {
		this.markA = markA;
		invalidate();
	}

	public void setMarkB(final float markB) {
		this.markB = markB;
		invalidate();
	}

	public void setScrubberMark(final float scrubberMark) {
		this.scrubberMark = scrubberMark;
		invalidate();
	}
}
