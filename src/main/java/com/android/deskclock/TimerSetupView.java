/*
 * Keeps the typed digits in one StringBuilder that is the only source of the value. Key clicks and
 * setTime fill it, and the delete key trims it. display and getTime both read it through padded,
 * which left-pads it to six characters. onFinishInflate must run first, since it finds the text
 * view and checkbox and wires the keys; until then display does nothing, and the checkbox
 * accessors need it to have run.
 */
package com.android.deskclock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import yuku.mp3recorder.full.R;

/**
 * Duration picker: a keypad enters up to six digits, read from the right as HHMMSS (so "130" is
 * 1 minute 30 seconds; minutes and seconds may go up to 99), with a "set as default" checkbox.
 * The root of layout durationpicker_timer_setup_view.
 */
public class TimerSetupView extends LinearLayout {
	/**
	 * Six digits, two each for hours, minutes and seconds; padded and the fixed substrings in
	 * display and getTime rely on this count.
	 */
	private static final int MAX_DIGITS = 6;

	/**
	 * Holds at most six digits and never a leading zero; empty means a duration of zero.
	 */
	private final StringBuilder input = new StringBuilder(MAX_DIGITS);

	private TextView timerTimeText;
	private CheckBox cSetAsDefault;

	public TimerSetupView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		timerTimeText = findViewById(R.id.timer_time_text);
		cSetAsDefault = findViewById(R.id.cSetAsDefault);

		// Rows first..third hold 1-9 from left to right; row fourth holds only 0 in the middle.
		final int[] rowIds = {R.id.first, R.id.second, R.id.third, R.id.fourth};
		final int[] keyIds = {R.id.key_left, R.id.key_middle, R.id.key_right};
		for (int row = 0; row < rowIds.length; row++) {
			final View rowView = findViewById(rowIds[row]);
			for (int col = 0; col < keyIds.length; col++) {
				final TextView key = rowView.findViewById(keyIds[col]);
				// Row 1, column 2 gives 1 * 3 + 2 + 1 = 6; row 3 gives 0, and only its middle key
				// stays visible.
				final int digit = row < 3 ? row * 3 + col + 1 : 0;
				if (row == 3 && col != 1) {
					key.setVisibility(INVISIBLE);
					continue;
				}
				key.setText(String.valueOf(digit));
				key.setTag(R.id.TAG_numbers_key, digit);
				// The digit is read back from the view's tag at click time, so each key reports
				// the digit set on it above.
				key.setOnClickListener(v -> onDigit((Integer) v.getTag(R.id.TAG_numbers_key)));
			}
		}

		// Removes the last typed digit; when nothing is entered, the click changes nothing.
		findViewById(R.id.delete).setOnClickListener(v -> {
			if (input.length() > 0) {
				input.setLength(input.length() - 1);
				display();
			}
		});

		display();
	}

	void onDigit(final int digit) {
		// Leading zeros add nothing, and the display has room for six digits.
		if (input.length() >= MAX_DIGITS || (input.length() == 0 && digit == 0)) return;
		// Appending puts the new digit in the seconds place and shifts the earlier ones left.
		// Typing 1, 3, 0 gives "130", shown as hours 00, minutes 01, seconds 30.
		input.append(digit);
		display();
	}

	/**
	 * @return the 6 digits HHMMSS, zero-padded on the left.
	 */
	private String padded() {
		final StringBuilder sb = new StringBuilder(MAX_DIGITS);
		// Prepends one zero per missing digit, so input "130" gives "000130".
		for (int i = input.length(); i < MAX_DIGITS; i++) sb.append('0');
		return sb.append(input).toString();
	}

	private void display() {
		// Null until onFinishInflate has found the view, so an earlier call does nothing.
		if (timerTimeText == null) return;
		final String d = padded();
		final Context c = getContext();
		timerTimeText.setText(d.substring(0, 2) + c.getString(R.string.duration_h) + " "
			+ d.substring(2, 4) + c.getString(R.string.duration_m) + " "
			+ d.substring(4, 6) + c.getString(R.string.durationpicker_seconds_label));
	}

	/**
	 * @return the entered duration in seconds; 0 if nothing was entered.
	 */
	public int getTime() {
		final String d = padded();
		// For "000130" this is 0 * 3600 + 1 * 60 + 30 = 90. Minutes and seconds above 59 are added
		// as they stand, so "9999" gives 99 * 60 + 99 = 6039.
		return Integer.parseInt(d.substring(0, 2)) * 3600 + Integer.parseInt(d.substring(2, 4)) * 60 + Integer.parseInt(d.substring(4, 6));
	}

	/**
	 * Shows the duration as hours (at most 99), minutes and seconds.
	 */
	public void setTime(final int seconds) {
		// Negative input counts as zero, and hours are capped at 99 so the text stays six digits;
		// 90 seconds gives "000130".
		final int s = Math.max(0, seconds);
		final int hours = Math.min(99, s / 3600);
		final String d = String.format(Locale.US, "%02d%02d%02d", hours, (s % 3600) / 60, s % 60);
		input.setLength(0);
		// Drop leading zeros, as if the digits had been typed.
		int start = 0;
		while (start < d.length() && d.charAt(start) == '0') start++;
		// For 90 seconds this keeps "130"; for 0 every digit is a zero, so input ends up empty.
		input.append(d, start, d.length());
		display();
	}

	public boolean getSetAsDefault() {
		// Reads the checkbox found in onFinishInflate.
		return cSetAsDefault.isChecked();
	}

	public void setSetAsDefault(final boolean setAsDefault) {
		cSetAsDefault.setChecked(setAsDefault);
	}
}
