/*
 * Runs the contextual action bar over the playback list: it inflates the menu, shows or hides
 * items to match the current selection, and routes each clicked action on the selected recordings
 * to the owning activity. Selection lives in the adapter's recordings as per-entry selected flags
 * and is re-read on every click or prepare. Ending the mode clears those flags and resets the
 * owner's actionMode reference. Deleting several items first shows a confirmation dialog, whose
 * callback comes back in through onDeleteConfirmed.
 */
package yuku.perekammp3.ac;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.core.app.ShareCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import yuku.mp3recorder.full.R;
import yuku.mp3recorder.mediafilehack.MediaFileHack;
import yuku.perekammp3.U;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.model.FileIdentifier;
import yuku.perekammp3.model.PlaybackEntry;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.sv.RecordService;
import yuku.perekammp3.sv.UploadService;
import yuku.perekammp3.util.AppLog;
import yuku.perekammp3.util.ShareFileUtil;

class PlaybackActionModeCallback implements ActionMode.Callback {
	final PlaybackActivity owner;

	/**
	 * Static entry point for the confirmation callback built at the multi-delete prompt, so it can
	 * reach the private deleteMultiple.
	 */
	public static void onDeleteConfirmed(final PlaybackActionModeCallback owner, final ActionMode mode, final List<PlaybackEntry> selected, final MaterialDialog dialog, final DialogAction which) {
		owner.deleteMultiple(mode, selected, dialog, which);
	}

	PlaybackActionModeCallback(final PlaybackActivity owner) {
		this.owner = owner;
	}

	private void deleteMultiple(final ActionMode mode, final List<PlaybackEntry> selected, final MaterialDialog dialog, final DialogAction which) {
		// Finishing the mode first runs onDestroyActionMode, which clears the selected flags; the
		// loop below is unaffected because it walks the separate list built at click time.
		mode.finish();
		int failed = 0;
		for (final PlaybackEntry entry : selected) {
			final File file = entry.getFile();
			boolean deleted = file.delete();
			if (!deleted) {
				// When a plain File.delete returns false, MediaFileHack gets a second attempt;
				// only if both fail is the entry counted as failed.
				deleted = MediaFileHack.delete(owner, file);
			}
			if (deleted) {
				AppLog.d(PlaybackActivity.TAG, "Deleted file (multiple): " + file);
				// Each deleted entry is removed from the adapter and the list refreshed at once,
				// so entries deleted before a failure still disappear.
				owner.adapter.remove(entry);
				owner.adapter.notifyDataSetChanged();

				// Also notify upload service
				UploadService.notifyDeleteFile(file);

				// and record service, in case it is the last recording
				RecordService.notifyDeleteLastRecording(file.getAbsolutePath());
			} else {
				AppLog.d(PlaybackActivity.TAG, "Failed to delete (multiple): " + file);
				failed++;
			}
		}
		// A single notice covers every failure, whether one file or all of them could not be
		// deleted.
		if (failed > 0) {
			new MaterialDialog.Builder(owner)
				.content(R.string.failed_to_delete_some_items_please_delete_it_manually)
				.positiveText(R.string.ok)
				.show();
		}
	}

	@Override public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
		final int itemId = item.getItemId();
		// Snapshot of the entries flagged selected, in adapter order; every branch below works on
		// this list.
		final List<PlaybackEntry> selected = new ArrayList<>();
		for (final PlaybackEntry entry : owner.adapter.recordings) {
			if (entry.selected) selected.add(entry);
		}
		if (itemId == R.id.menuDelete) {
			// Any selected entry that is currently playing is stopped before the delete goes
			// ahead.
			for (final PlaybackEntry entry : selected) {
				if (owner.playing == entry) {
					owner.stopTheOnePlaying();
				}
			}
			// With nothing selected neither branch runs, yet the click is still reported as
			// handled.
			if (selected.size() == 1) {
				owner.deleteOne(mode, selected.get(0));
			} else if (selected.size() > 1) { // multi
				new MaterialDialog.Builder(owner)
					.content(owner.getResources().getQuantityString(R.plurals.are_you_sure_you_want_to_delete_n_items, selected.size(), selected.size()))
					.positiveText(R.string.ok)
					.onPositive(new PlaybackDeleteSelectedConfirmCallback(this, mode, selected))
					.negativeText(R.string.cancel)
					.show();
			}
			return true;
		} else if (itemId == R.id.menuRename) {
			if (selected.size() == 1) {
				final PlaybackEntry entry = selected.get(0);
				if (owner.playing == entry) {
					owner.stopTheOnePlaying();
				}
				owner.renameOne(mode, entry);
			}
			return true;
		} else if (itemId == R.id.menuShare) {
			if (selected.size() == 1) {
				owner.shareOne(mode, selected.get(0));
			} else if (selected.size() > 1) {
				// Unlike the single-item path, a multi-share ends the mode and stops playback
				// unconditionally.
				mode.finish();
				owner.stopTheOnePlaying();
				{ // determine mime-type of "share"
					RecordSettings.FileType fileType = null;
					{
						// Picks one type for the share: for entries typed mp3, mp3 the type stays
						// mp3; for mp3 then another type it becomes null and the scan stops.
						for (final PlaybackEntry entry : selected) {
							if (fileType == null) {
								fileType = entry.guessedFileType;
							} else if (entry.guessedFileType != fileType) { // mixed file types
								fileType = null;
								break;
							}
						}
					}

					final ShareCompat.IntentBuilder b = ShareCompat.IntentBuilder.from(owner)
					.setType(RecordSettings.FileType.mimetype(fileType));
					boolean allTrue = true;
					for (final PlaybackEntry entry : selected) {
						final Uri sharingUri = ShareFileUtil.getSharingUri(owner, entry.getFile());
						// A single file without a sharing URI cancels the whole share after the
						// error is shown; the streams already added are not sent.
						if (sharingUri == null) { // some are simply unshareable :(
							owner.showError("Could not share the following file: " + entry.getFile());
							allTrue = false;
							break;
						} else {
							b.addStream(sharingUri);
						}
					}
					if (allTrue) {
						final Intent ii = b.getIntent();
						// Lets the receiving app read the content URIs added as streams.
						ii.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						final Intent iii = ShareActivityWithDefaults.createIntent(ii, owner.getResources().getQuantityString(R.plurals.send_n_recordings_to_title, selected.size(), selected.size()));
						owner.startActivityForResult(iii, 1);
					}
				}
			}
		} else if (itemId == R.id.menuUploadToDropbox) {
			owner.uploadToCloud(Cloud.Dropbox, mode, selected);
			return true;
		} else if (itemId == R.id.menuUploadToGdrive) {
			owner.uploadToCloud(Cloud.Gdrive, mode, selected);
			return true;
		} else if (itemId == R.id.menuCancelUpload) {
			owner.cancelUploads(selected);
			return true;
		} else if (itemId == R.id.menuAppend) {
			if (selected.size() == 1) {
				final PlaybackEntry entry = selected.get(0);

				owner.checkUploadingBeforeAppendOne(entry);
			}
			return true;
		} else if (itemId == R.id.menuOpenWith) {
			if (selected.size() == 1) {
				final PlaybackEntry entry = selected.get(0);

				owner.stopTheOnePlaying();

				owner.openWithOne(entry);
			}
			return true;
		} else if (itemId == R.id.menuPlay) {
			owner.stopTheOnePlaying();

			// Links left over from an earlier play are cleared on every recording, not only the
			// selected ones.
			for (final PlaybackEntry recording : owner.adapter.recordings) {
				recording.nextToPlay = null;
			}

			final int size = selected.size();
			// Chains the selection in list order: for A, B, C this sets A to B and B to C, while C
			// keeps null and ends the chain.
			for (int i = 0; i < size; i++) {
				if (i != size - 1) {
					selected.get(i).nextToPlay = selected.get(i + 1);
				}
			}

			if (selected.size() > 0) {
				owner.play(selected.get(0));
			}
		}
		// The share and play branches, and any item id not matched above, reach this false return.
		return false;
	}

	@Override public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
		owner.getMenuInflater().inflate(R.menu.context_playback, menu);
		return true;
	}

	@Override public void onDestroyActionMode(final ActionMode mode) {
		for (final PlaybackEntry recording : owner.adapter.recordings) {
			recording.selected = false;
		}
		owner.adapter.notifyDataSetChanged();
		owner.actionMode = null;
	}

	@Override public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
		final MenuItem menuRename = menu.findItem(R.id.menuRename);
		final MenuItem menuAppend = menu.findItem(R.id.menuAppend);
		final MenuItem menuOpenWith = menu.findItem(R.id.menuOpenWith);
		{
			// Uses the count the activity keeps rather than recounting the selected flags here.
			final boolean oneSelected = owner.actionModeSelectedItemCount == 1;
			menuRename.setVisible(oneSelected);
			menuOpenWith.setVisible(oneSelected);

			if (oneSelected) { // check if it is mp3, if so, show the append menu
				// The first selected recording decides the append item, which is shown only when
				// its guessed type is mp3.
				for (final PlaybackEntry recording : owner.adapter.recordings) {
					if (recording.selected) {
						menuAppend.setVisible(recording.guessedFileType == RecordSettings.FileType.mp3);
						break;
					}
				}
			} else {
				menuAppend.setVisible(false);
			}

		}
		final MenuItem menuCancelUpload = menu.findItem(R.id.menuCancelUpload);
		{
			// One identifier per selected recording, resolved against the recording directory; the
			// cancel_upload flag of the result controls whether cancel upload is visible.
			final List<FileIdentifier> files = new ArrayList<>();
			final File recordingDir = U.getRecordingDir();
			for (final PlaybackEntry entry : owner.adapter.recordings) {
				if (entry.selected) {
					files.add(UploadService.findFileIdentifierFromFile(entry.getFile(), recordingDir));
				}
			}
			menuCancelUpload.setVisible(owner.checkUploadCans(files).cancel_upload);
		}
		return false;
	}
}
