/*
 * A two-line list preference whose constructor puts the overkill bitrate labels and values from
 * resources ahead of the declared ones. Both arrays keep the same index order.
 */
package yuku.perekammp3.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import yuku.mp3recorder.full.R;

public class BitrateListPreference extends TwoLineListPreference {
	public BitrateListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// prepend the overkill bitrates to the regular list of entries and values
		Resources r = getContext().getResources();

		// These come through the overridden getEntries, so they are already formatted; the
		// overkill labels get formatted whenever getEntries is read later.
		final CharSequence[] values = getEntryValues();
		final CharSequence[] entries = getEntries();

		String[] overkill_values = r.getStringArray(R.array.pref_bitrate_overkill_values);
		String[] overkill_entries = r.getStringArray(R.array.pref_bitrate_overkill_labels);

		// With 2 overkill and 5 regular items, indices 0-1 hold overkill and 2-6 the regular ones;
		// labels stay matched to values only if both overkill arrays have the same length.
		CharSequence[] combinedValues = new CharSequence[values.length + overkill_values.length];
		CharSequence[] combinedEntries = new CharSequence[entries.length + overkill_entries.length];
		System.arraycopy(overkill_values, 0, combinedValues, 0, overkill_values.length);
		System.arraycopy(values, 0, combinedValues, overkill_values.length, values.length);
		System.arraycopy(overkill_entries, 0, combinedEntries, 0, overkill_entries.length);
		System.arraycopy(entries, 0, combinedEntries, overkill_entries.length, entries.length);

		setEntries(combinedEntries);
		setEntryValues(combinedValues);
	}
}
