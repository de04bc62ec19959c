/*
 * Shows a modal dialog for choosing a gain value, with a seekbar, a text label and buttons for one
 * step down and one step up. The current gain is kept in the db field of a new GainDialog for each
 * call. All three controls go through a single commit routine, which updates db and the label and
 * reports each change to the listener. Ok reports the final value, and Cancel reports both the
 * starting and the current value so that the caller can revert any live changes it applied.
 */
package yuku.perekammp3.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import yuku.mp3recorder.full.R;
import yuku.perekammp3.util.GainUiUtil;

public class GainDialog {
	public interface Listener {
		void onOk(float gain);
		void onCancel(float originalGain, float currentGain);
		void onGainChanged(float gain);
	}

	/**
	 * Current gain, first set to initialGain and then updated on each commit. The dialog callbacks
	 * read it when Ok or Cancel is pressed.
	 */
	float db;

	public static void show(Activity activity, float initialGain, boolean isForSettings, Listener listener) {
		final GainDialog that = new GainDialog();
		that.db = initialGain;

		MaterialDialog dialog = new MaterialDialog.Builder(activity)
			.title(isForSettings ? R.string.gain_dialog_title_for_settings : R.string.gain_dialog_title_for_current_recording)
			.customView(R.layout.dialog_gain_preference, false)
			.positiveText(R.string.ok)
			.negativeText(R.string.cancel)
			.onPositive((dialog_, which) -> listener.onOk(that.db))
			.onNegative((dialog_, which) -> listener.onCancel(initialGain, that.db))
			.build();

		View customView = dialog.getCustomView();

		//region Gain controls
		final SeekBar seekbar = customView.findViewById(R.id.seekbar);
		final TextView lGain = customView.findViewById(R.id.lGain);
		final View bDecrease = customView.findViewById(R.id.bDecrease);
		final View bIncrease = customView.findViewById(R.id.bIncrease);

		// These are set before the seekbar listener is attached, so showing the initial value does
		// not call onGainChanged.
		seekbar.setProgress(GainUiUtil.gainToProgress(initialGain));
		lGain.setText(GainUiUtil.formatGain(initialGain));
		{
			class GainSeekbarCommitter {
				// This method is called whenever the gain changes: seekbar progress changed.
				// From this method we will notify the listener, format the lGain textview etc.
				void commitChangesFromSeekbar() {
					final int progress = seekbar.getProgress();
					that.db = GainUiUtil.progressToGain(progress);
					lGain.setText(GainUiUtil.formatGain(that.db));
					listener.onGainChanged(that.db);
				}
			}
			final GainSeekbarCommitter committer = new GainSeekbarCommitter();
			// incrementProgressBy clamps the progress to the seekbar range. At either end the
			// commit still runs and reports the unchanged gain again.
			bDecrease.setOnClickListener(v -> {
				seekbar.incrementProgressBy(-1);
				committer.commitChangesFromSeekbar();
			});
			bIncrease.setOnClickListener(v -> {
				seekbar.incrementProgressBy(+1);
				// The buttons commit explicitly because onProgressChanged ignores changes where
				// fromUser is false, and progress changed through code, as incrementProgressBy
				// does, is reported with fromUser false.
				committer.commitChangesFromSeekbar();
			});
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override public void onStartTrackingTouch(final SeekBar seekBar) {}
				@Override public void onStopTrackingTouch(final SeekBar seekBar) {}
				@Override public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
					// Ignoring changes that do not come from the user keeps each button press from
					// being committed twice.
					if (!fromUser) return;
					committer.commitChangesFromSeekbar();
				}
			});
		}
		//endregion

		dialog.show();
	}
}
