/*
 * A list preference whose entries may hold a title and a description separated by '::'. Its
 * getEntries override passes every entry through format, which styles the description part.
 */
package yuku.perekammp3.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.fragment.strings.FragmentStrings;

import com.afollestad.materialdialogs.prefs.MaterialListPreference;

public class TwoLineListPreference extends MaterialListPreference {
	public TwoLineListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static CharSequence format(CharSequence val) {
		String i = val.toString();

		if (i.contains("::")) {
			SpannableStringBuilder res = new SpannableStringBuilder();

			// Splits at the first '::' only; for example, 'High::big files' becomes 'High', then
			// FragmentStrings.newline, then 'big files'.
			int i_colon = i.indexOf("::");
			res.append(val.subSequence(0, i_colon));
			res.append(FragmentStrings.newline);
			int i_describe = res.length();
			res.append(val.subSequence(i_colon + 2, val.length()));
			// The spans start at i_describe, just after the inserted separator, so only the
			// description is shrunk to 70% and recolored.
			res.setSpan(new RelativeSizeSpan(0.7f), i_describe, res.length(), 0);
			res.setSpan(new ForegroundColorSpan(0xffaaaaaa), i_describe, res.length(), 0);

			return res;
		} else {
			// Entries without '::' are returned as they are, keeping any existing styling.
			return val;
		}
	}

	@Override
	public CharSequence[] getEntries() {
		CharSequence[] entries = super.getEntries();

		for (int i = 0; i < entries.length; i++) {
			entries[i] = format(entries[i]);
		}

		return entries;
	}
}
