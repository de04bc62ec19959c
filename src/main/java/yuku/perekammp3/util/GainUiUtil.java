/*
 * Converts a gain in dB to and from seek bar progress 0 to 80, in half-dB steps starting at -20
 * dB, and formats it as a signed label.
 */
package yuku.perekammp3.util;

import java.util.Locale;

public abstract class GainUiUtil {
	public static String formatGain(float gain) {
		final String value;
		// Zero, including -0.0, gets no sign.
		if (gain == 0) {
			value = "0.0 dB";
		} else if (gain > 0) {
			value = String.format(Locale.US, "+%.1f dB", gain);
		} else {
			value = String.format(Locale.US, "–%.1f dB", -gain);
		}
		return value;
	}

	public static float progressToGain(int progress) {
		return (float) progress / 2 - 20;
	}

	public static int gainToProgress(float gain) {
		if (gain <= -20) {
			return 0;
		} else if (gain >= 20) {
			return 80;
		} else {
			// This truncates, so 0.3 dB gives 40.6, stored as 40, which reads back as 0.0 dB.
			return (int)((gain + 20) * 2);
		}
	}
}
