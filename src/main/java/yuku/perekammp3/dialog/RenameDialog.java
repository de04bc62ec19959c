/*
 * Shows a dialog that lets the user rename a recording's base name while keeping its extension, or
 * optionally delete it, and reports the outcome to an OnRenameListener. show() splits the filename
 * at its last dot, fills the custom view and wires the positive, negative and neutral handlers.
 * These handlers share two atomics: isOk records that an outcome callback has already run, and
 * resultFile holds the file later passed to onFinally. Since auto-dismiss is off, each handler
 * dismisses only on success, and the dismiss listener reports onNotRenamed for any unrecorded
 * outcome before calling onFinally.
 */
package yuku.perekammp3.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import yuku.mp3recorder.full.R;
import yuku.perekammp3.U;
import yuku.perekammp3.model.FileIdentifier;
import yuku.perekammp3.sv.UploadService;

import static yuku.perekammp3.util.TemplateKt.formatText;

public abstract class RenameDialog {
	public interface OnRenameListener {
		void onRename(File oldFile, File newFile);

		void onDeleted(File oldFile);

		void onNotRenamed(File oldFile, boolean dueToErrorWhileRenaming);

		/**
		 * Called finally (after either once of {@link #onDeleted(File)},
		 * {@link #onRename(File, File)}, or {@link #onNotRenamed(File, boolean)} is called,
		 *
		 * If the rename operation was completed, either with or without error, the
		 * {@param file} parameter will be non-null, pointing to the final file.
		 *
		 * If the delete operation was completed, this parameter will be null.
		 */
		void onFinally(File file);
	}

	/**
	 * @param displayName what to show as the filename.
	 */
	public static void show(
		final Activity activity,
		String displayName,
		final File file,
		boolean isAllowDelete,
		String reasonStopped,
		final OnRenameListener listener
	) {
		final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity);

		final View dialogView = LayoutInflater.from(dialogBuilder.getContext()).inflate(R.layout.dialog_rename, null, false);
		final TextView lOldName = dialogView.findViewById(R.id.lOldName);
		final EditText tNewName = dialogView.findViewById(R.id.tNewName);
		final TextView lExtension = dialogView.findViewById(R.id.lExtension);
		final TextView tStoppedReason = dialogView.findViewById(R.id.tStoppedReason);

		// parse the name
		String fileName = file.getName();
		String baseFilename;
		String extension;
		// Only the last dot splits the name, so "song.live.mp3" gives index 9, base "song.live"
		// and extension ".mp3"; a name without a dot gets an empty extension.
		int lastIndexOfDot = fileName.lastIndexOf('.');
		if (lastIndexOfDot != -1) {
			baseFilename = fileName.substring(0, lastIndexOfDot);
			extension = fileName.substring(lastIndexOfDot);
		} else {
			baseFilename = fileName;
			extension = "";
		}

		// A null reason hides the label entirely instead of showing empty text.
		if (reasonStopped == null) {
			tStoppedReason.setVisibility(View.GONE);
		} else {
			tStoppedReason.setText(reasonStopped);
		}

		// set them into the ui
		lOldName.setText(formatText(activity, R.string.rename_filename_to, displayName));
		tNewName.setText(baseFilename);
		// Selecting the whole base name lets the first keystroke replace it.
		tNewName.selectAll();
		lExtension.setText(extension);

		if (isAllowDelete) {
			dialogBuilder.neutralText(R.string.dialog_delete_delete_recording);
		}

		// Without this, a failed rename (for example when the target exists) would close the
		// dialog instead of letting the user edit the name and retry.
		dialogBuilder.autoDismiss(false); // dismiss manually

		// Atomic holders give the lambdas below mutable state they can share while remaining
		// effectively final.
		final AtomicBoolean isOk = new AtomicBoolean();
		final AtomicReference<File> resultFile = new AtomicReference<>();

		MaterialDialog dialog = dialogBuilder
		.customView(dialogView, false) // do not wrap
		.positiveText(R.string.ok)
		.onPositive((dialog1, which) -> {
			// Only the base name is editable, so the extension label is appended: " take2 " with
			// ".mp3" becomes "take2.mp3".
			String newName = tNewName.getText().toString().trim() + lExtension.getText().toString();

			// perform rename
			File newFile = new File(file.getParent(), newName);

			boolean allGood = false;

			// File.equals compares paths, so an unchanged name skips renaming and is reported as
			// not renamed without error.
			if (!file.equals(newFile)) { // rename is actually done
				// An existing target leaves allGood false, so the rename dialog stays open after
				// the error is shown.
				if (newFile.exists()) { // error, target exists
					new MaterialDialog.Builder(activity)
						.content(formatText(activity, R.string.failed_to_rename_filename_already_exists, fileName, newName))
						.positiveText(R.string.ok)
						.show();
				} else {
					// look up file identifier
					final FileIdentifier ident = UploadService.findFileIdentifierFromFile(file, U.getRecordingDir());

					// perform the rename. make sure upload service is NOT yet notified!
					if (!file.renameTo(newFile)) {
						// The rename dialog stays open; the error dialog's dismiss listener
						// reports onNotRenamed with the error flag and sets isOk, so the outer
						// dismiss listener does not report it a second time.
						new MaterialDialog.Builder(activity)
							.content(formatText(activity, R.string.failed_to_rename_filename_please_rename_it_manually, fileName))
							.positiveText(R.string.ok)
							.dismissListener(_dialog -> {
								// there was an error while renaming.
								listener.onNotRenamed(file, true);
								isOk.set(true);
								resultFile.set(file);
							})
							.show();
					} else {
						Toast.makeText(activity, R.string.recording_has_been_renamed, Toast.LENGTH_SHORT).show();

						// The identifier was looked up under the old path before renaming, and the
						// upload service is told only after renameTo succeeded.
						if (ident != null) {
							UploadService.notifyRename(ident, newFile);
						}

						listener.onRename(file, newFile);
						allGood = true;
						isOk.set(true);
						resultFile.set(newFile);
					}
				}
			} else { // newFile is actually the same with original file
				allGood = true;
				isOk.set(true);
				listener.onNotRenamed(file, false);
				resultFile.set(file);
			}

			// Every failure path above skips this, keeping the dialog open.
			if (allGood) {
				dialog1.dismiss();
			}
		})
		.onNegative((dialog1, which) -> {
			// isOk stays false here, so the dismiss listener reports onNotRenamed(file, false).
			resultFile.set(file);
			dialog1.dismiss();
		})
		.onNeutral((dialog1, which) -> new MaterialDialog.Builder(activity)
			.content(formatText(activity, R.string.are_you_sure_you_want_to_delete_filename, displayName))
			.negativeText(R.string.cancel)
			.positiveText(R.string.ok)
			.onPositive((dialog2, which2) -> {
				// dialog1 is the rename dialog; it closes only after a successful delete, and the
				// null resultFile tells onFinally the file is gone.
				if (file.delete()) {
					Toast.makeText(activity, R.string.recording_has_been_deleted, Toast.LENGTH_SHORT).show();
					UploadService.notifyDeleteFile(file); // only after we know that file has been definitely deleted

					listener.onDeleted(file);
					resultFile.set(null);
					isOk.set(true);
					dialog1.dismiss();
				} else {
					new MaterialDialog.Builder(activity)
						.content(formatText(activity, R.string.failed_to_delete_filename_please_delete_it_manually, displayName))
						.positiveText(R.string.ok)
						.show();
				}
			})
			.show()
		)
		.negativeText(R.string.cancel)
		.dismissListener(_dialog -> {
			// Any dismissal without a recorded outcome counts as not renamed.
			if (!isOk.get()) {
				listener.onNotRenamed(file, false);
				isOk.set(true);
				resultFile.set(file);
			}

			listener.onFinally(resultFile.get());
		})
		.build();

		// For a finishing activity nothing is shown, so none of the listener callbacks fire.
		if (!activity.isFinishing()) {
			dialog.show();

			final View bOk = dialog.getActionButton(DialogAction.POSITIVE);

			tNewName.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// OK is enabled only while the base-name field holds at least one character,
					// checked after each edit.
					bOk.setEnabled(s.length() > 0);
				}
			});

			final Window window = dialog.getWindow();
			if (window != null) {
				// Keeps the soft keyboard up so the preselected name can be typed over at once.
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}
	}
}
