/*
 * A dialog preference for a gain in dB, edited through a seek bar with step buttons. While the
 * dialog is open, the label follows the bar. The value is committed only when the dialog closes
 * positively and the change listener accepts it; setGain then stores it, persists it and notifies
 * dependents if their blocking state changes. Saved instance state carries the gain only for a
 * non-persistent preference.
 */
package yuku.perekammp3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.prefs.MaterialDialogPreference;

import yuku.mp3recorder.full.R;
import yuku.perekammp3.util.GainUiUtil;

public class GainPreference extends MaterialDialogPreference implements SeekBar.OnSeekBarChangeListener {

	/**
	 * The committed gain; moving the seek bar leaves it unchanged until the dialog is confirmed.
	 */
	float gain;

	SeekBar seekbar;
	TextView lGain;
	View bDecrease;
	View bIncrease;

	public GainPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void updateGainLabel(float gain) {
		lGain.setText(GainUiUtil.formatGain(gain));
	}

	public void setGain(float gain) {
		// The blocking state is taken before and after the change, so dependents hear only about a
		// real flip of shouldDisableDependents.
		boolean wasBlocking = shouldDisableDependents();

		this.gain = gain;

		persistFloat(gain);

		boolean isBlocking = shouldDisableDependents();

		if (isBlocking != wasBlocking) {
			notifyDependencyChange(isBlocking);
		}
	}

	public float getGain() {
		return gain;
	}

	@Override protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		// Relies on the views found in onCreateDialogView; a gain outside -20..+20 shows at the
		// matching end of the bar.
		seekbar.setProgress(GainUiUtil.gainToProgress(gain));
		updateGainLabel(gain);
	}

	@Override protected View onCreateDialogView() {
		View res = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gain_preference, null);

		seekbar = res.findViewById(R.id.seekbar);
		lGain = res.findViewById(R.id.lGain);
		bDecrease = res.findViewById(R.id.bDecrease);
		bIncrease = res.findViewById(R.id.bIncrease);

		// Each press moves the bar one unit, half a dB, and onProgressChanged then refreshes the
		// label.
		bDecrease.setOnClickListener(v -> seekbar.incrementProgressBy(-1));
		bIncrease.setOnClickListener(v -> seekbar.incrementProgressBy(1));

		seekbar.setOnSeekBarChangeListener(this);

		return res;
	}

	@Override protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			// Read back from the bar, so the committed gain always lies on the half-dB grid.
			float newValue = GainUiUtil.progressToGain(seekbar.getProgress());
			// A change listener that returns false discards the new value.
			if (callChangeListener(newValue)) {
				setGain(newValue);
			}
		}
	}

	@Override protected Float onGetDefaultValue(final TypedArray a, int index) {
		// Without a default in XML, the gain starts at 0 dB.
		return a.getFloat(index, 0.f);
	}

	@Override public void onProgressChanged(final SeekBar seekBar, int progress, final boolean fromUser) {
		float gain = GainUiUtil.progressToGain(progress);
		updateGainLabel(gain);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only this class's SavedState carries a gain; any other state goes straight to the
		// superclass.
		if (state == null || !state.getClass().equals(SavedState.class)) {
			super.onRestoreInstanceState(state);
		} else {
			SavedState saved = (SavedState) state;

			super.onRestoreInstanceState(saved.getSuperState());

			// Restoring goes through setGain, so the value is also persisted and dependents may be
			// notified.
			setGain(saved.gain);
		}
	}

	@Override protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();

		// A persistent preference keeps its gain in storage, so only a non-persistent one needs it
		// in the bundle.
		if (isPersistent()) {
			return superState;
		} else {
			final SavedState myState = new SavedState(superState);
			myState.gain = gain;
			return myState;
		}
	}

	@Override protected void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
		// A stored float is read with the current field as fallback; otherwise the value from
		// onGetDefaultValue is used.
		setGain(restoreValue ? getPersistedFloat(gain) : (Float) defaultValue);
	}

	@Override public void onStartTrackingTouch(final SeekBar seekBar) {
		// noop
	}

	@Override public void onStopTrackingTouch(final SeekBar seekBar) {
		// noop
	}

	private static class SavedState extends BaseSavedState {
		float gain;

		public SavedState(Parcel source) {
			super(source);
			// Read after the superclass fields, matching the order writeToParcel writes them.
			gain = source.readFloat();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override public SavedState createFromParcel(final Parcel in) {
				return new SavedState(in);
			}

			@Override public SavedState[] newArray(final int size) {
				return new SavedState[size];
			}
		};

		@Override public void writeToParcel(final Parcel out, final int flags) {
			super.writeToParcel(out, flags);

			out.writeFloat(gain);
		}
	}
}
