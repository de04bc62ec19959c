/*
 * A level meter of ten side-by-side bars, fed a packed amplitude through update. The first six
 * bars are green, the next three yellow and the last one red. Each draw unpacks the left and right
 * 16-bit levels. When the right half is 0xffff, one row of bars fills the whole height; otherwise
 * left fills the top half and right the bottom. A preference, read once at construction, picks
 * either the threshold-table mapping or the logarithmic one.
 */
package yuku.perekammp3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import yuku.afw.storage.Preferences;
import yuku.perekammp3.storage.Prefkey;

public class AudioMeter extends View {
	// amplitude thresholds of the bars for the old formula
	static int[] mins = {1096, 2410, 3985, 5871, 8122, 10806, 13997, 17782, 22260, 27545, 32767};

	Paint paintGreen;
	Paint paintYellow;
	Paint paintRed;
	float density;

	// bits<0+16> -> left amplitude value of the current meter state (16 bits unsigned)
	// bits<16+32> -> right amplitude value of the current meter state (16 bits unsigned). if it has the value of 0xffff, only the left amplitude will be used.
	int current;
	boolean useOldAudioMeterMapping;

	public AudioMeter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		density = getResources().getDisplayMetrics().density;

		paintGreen = new Paint();
		paintGreen.setStyle(Paint.Style.FILL);
		paintGreen.setColor(0xFF4CAF50);

		paintYellow = new Paint();
		paintYellow.setStyle(Paint.Style.FILL);
		paintYellow.setColor(0xFFffEB3B);

		paintRed = new Paint();
		paintRed.setStyle(Paint.Style.FILL);
		paintRed.setColor(0xFFF44336);

		// Read only here, so a changed preference affects only meters created afterwards; in edit
		// mode the preference lookup is skipped.
		useOldAudioMeterMapping = !isInEditMode() && Preferences.getBoolean(Prefkey.rahasia_useOldAudioMeterMapping);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (useOldAudioMeterMapping) {
			drawOldFormula(canvas);
		} else {
			drawNewFormula(canvas);
		}
	}

	private void drawOldFormula(final Canvas canvas) {
		int vw = getWidth();
		int vh = getHeight();

		// Each bar gets a tenth of the width, and a 1.33 dp margin is trimmed from every side so
		// neighbouring bars stay apart.
		float barWidth = vw / 10.f;

		float margin = 1.33f * density;

		Paint pg = paintGreen;
		Paint py = paintYellow;
		Paint pr = paintRed;

		final int[] mins = AudioMeter.mins;
		final int leftAmp = this.current & 0x0000ffff;
		// The unsigned shift keeps the right level in 0..65535 even when bit 31 is set.
		final int rightAmp = (this.current & 0xffff0000) >>> 16;
		final boolean singleChannel = rightAmp == 0xffff;

		for (int i = 0; i < 10; i++) {
			final float left = barWidth * i;
			// With eleven thresholds, bar i spans mins[i] to mins[i+1]. For example, amplitude
			// 3197 fills bar 0 and about half of bar 1, since (3197-2410)/(3985-2410) is about
			// 0.5.
			final int lowerLevel = mins[i];
			final int excessLevel = mins[i + 1];

			final Paint paint = i < 6? pg: i < 9? py: pr;

			if (singleChannel) {
				if (leftAmp > lowerLevel) {
					if (leftAmp >= excessLevel) { // full
						canvas.drawRect(left + margin, margin, left + barWidth - margin, vh - margin, paint);
					} else { // partial
						canvas.drawRect(left + margin, margin, left + barWidth * (leftAmp - lowerLevel) / (excessLevel - lowerLevel) - margin, vh - margin, paint);
					}
				}
			} else { // both channels
				// In two-row mode each row stops half a margin from mid height, which leaves a
				// full margin gap between the rows.
				if (leftAmp > lowerLevel) {
					if (leftAmp >= excessLevel) { // full
						canvas.drawRect(left + margin, margin, left + barWidth - margin, vh * .5f - margin * .5f, paint);
					} else { // partial
						canvas.drawRect(left + margin, margin, left + barWidth * (leftAmp - lowerLevel) / (excessLevel - lowerLevel) - margin, vh * .5f - margin * .5f, paint);
					}
				}

				if (rightAmp > lowerLevel) {
					if (rightAmp >= excessLevel) { // full
						canvas.drawRect(left + margin, vh * .5f + margin * .5f, left + barWidth - margin, vh - margin, paint);
					} else { // partial
						canvas.drawRect(left + margin, vh * .5f + margin * .5f, left + barWidth * (rightAmp - lowerLevel) / (excessLevel - lowerLevel) - margin, vh - margin, paint);
					}
				}
			}
		}
	}

	private void drawNewFormula(final Canvas canvas) {
		int vw = getWidth();
		int vh = getHeight();

		float barWidth = vw / 10.f;

		float margin = 1.33f * density;

		Paint pg = paintGreen;
		Paint py = paintYellow;
		Paint pr = paintRed;

		final int leftAmp = (this.current & 0x0000ffff);
		final int rightAmp = (this.current & 0xffff0000) >>> 16;
		final boolean singleChannel = rightAmp == 0xffff;
		final float leftAmp10 = amplitudeToMeter(leftAmp);
		// In single-channel mode the 0xffff marker is not converted and the right row is never
		// drawn.
		final float rightAmp10 = singleChannel ? 0.f : amplitudeToMeter(rightAmp);

		for (int i = 0; i < 10; i++) {
			final float left = barWidth * i;

			final Paint paint = i < 6? pg: i < 9? py: pr;

			if (singleChannel) {
				// The meter value counts bars: bar i is full at i+1 or more and is filled by the
				// fraction above i otherwise.
				if (leftAmp10 > i) {
					if (leftAmp10 >= (i + 1)) { // full
						canvas.drawRect(left + margin, margin, left + barWidth - margin, vh - margin, paint);
					} else { // partial
						canvas.drawRect(left + margin, margin, left + barWidth * (leftAmp10 - i) - margin, vh - margin, paint);
					}
				}
			} else { // both channels
				if (leftAmp10 > i) {
					if (leftAmp10 >= (i + 1)) { // full
						canvas.drawRect(left + margin, margin, left + barWidth - margin, vh * .5f - margin * .5f, paint);
					} else { // partial
						canvas.drawRect(left + margin, margin, left + barWidth * (leftAmp10 - i) - margin, vh * .5f - margin * .5f, paint);
					}
				}

				if (rightAmp10 > i) {
					if (rightAmp10 >= (i + 1)) { // full
						canvas.drawRect(left + margin, vh * .5f + margin * .5f, left + barWidth - margin, vh - margin, paint);
					} else { // partial
						canvas.drawRect(left + margin, vh * .5f + margin * .5f, left + barWidth * (rightAmp10 - i) - margin, vh - margin, paint);
					}
				}
			}
		}
	}

	/**
	 * Maps an amplitude to bars. Up to 2000 it rises linearly from 0.33 to 1 bar; above that, the
	 * dBFS level is scaled so that 2000 gives 1 and 32767 gives 10. For example, 1000 gives 0.665
	 * and 8192 gives about 5.5.
	 */
	private float amplitudeToMeter(final int value) {
		// protect the log algorithm from zeroes
		if (value == 0) return 0.f;

		// linear for low values
		if (value <= 2000) {
			// The multiply and divide by 10 cancel, leaving 0.33 + 0.67 * value / 2000.
			return 10 * (0.33f + value / 2000.f * 0.67f) / 10;
		}

		// logarithmic above
		final float dBFS = 20.f * (float) Math.log10(value / 32767.);
		final float max = 20.f * (float) Math.log10(2000 / 32767.); // level at the linear/log boundary, mapped to 1
		// The dBFS value is 0 at 32767, so (dBFS - max) / -max runs from 0 at the boundary to 1 at
		// full scale.
		float afterLog = 10 * (1 + 9 * (dBFS - max) / (0.f - max));

		return afterLog / 10;
	}

	public void update(int current) {
		// Unpacked, -1 would read as left 0xffff with the single-channel marker, a full meter; 0
		// instead gives two zero rows and draws no bars.
		this.current = current == -1? 0: current;
		invalidate();
	}
}
