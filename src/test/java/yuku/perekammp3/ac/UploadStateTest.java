/*
 * Robolectric tests that queue Dropbox uploads and check two views of them: the Dropbox settings
 * status summary and the recordings list rows. Each test links Dropbox and turns on Wi-Fi before
 * it queues anything. Inside a try-with-resources Uploads.HeldUpload, the running upload stays in
 * progress so its state can be read. Cancelling from either screen must end that held upload
 * (held.dropped()), and the tests wait for the upload thread to end before checking that the queue
 * entries are gone.
 */
package yuku.perekammp3.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yuku.perekammp3.sv.Uploads.app;

import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import yuku.mp3recorder.full.R;
import yuku.perekammp3.RecHost;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.model.UploadEntry;
import yuku.perekammp3.sv.UploadService;
import yuku.perekammp3.sv.Uploads;

/** The recordings list and the cloud settings show the upload state, and both cancel the running upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadStateTest {
	@Test
	public void settingsShowTheQueueAndCancelStopsTheRunningUploadAndClearsIt() throws Exception {
		Uploads.linkDropbox();
		Uploads.wifi();
		UploadService.triggerUpload(Uploads.wav("a.wav", 2000));
		UploadService.triggerUpload(Uploads.wav("b.wav", 2000));
		// EXTRA_SHOW_FRAGMENT makes the PreferenceActivity open straight on DropboxFragment, so
		// that fragment is the first entry in the fragment manager's list.
		final SettingsV11Activity settings = Robolectric.buildActivity(SettingsV11Activity.class, SettingsV11Activity.createIntent()
			.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsV11Activity.DropboxFragment.class.getName())).setup().get();
		final PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
		final Preference status = fragment.findPreference(app().getString(R.string.pref_dropbox_status_key));
		// The "2" in the summary counts the two triggerUpload calls made above.
		assertEquals(app().getString(R.string.pref_dropbox_status_summary_waiting, "2"), status.getSummary().toString());

		try (Uploads.HeldUpload held = new Uploads.HeldUpload().start()) {
			// Idling the main looper lets the status update posted by the started upload reach the
			// preference summary.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(app().getString(R.string.pref_dropbox_status_summary_currently_syncing, "2"), status.getSummary().toString());

			// Clicking the status preference opens a confirmation dialog, and only its positive
			// button cancels the upload.
			status.getOnPreferenceClickListener().onPreferenceClick(status);
			RecHost.latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
			assertTrue(held.dropped());
			// Waiting for the upload thread keeps the summary and queue checks below from racing
			// with it.
			Uploads.awaitThreadEnd();
		}
		// After the cancel, both the running file and the one still waiting are cleared, not just
		// the first.
		assertEquals(app().getString(R.string.pref_dropbox_status_summary_not_syncing), status.getSummary().toString());
		assertEquals(false, UploadService.hasAnyPendingUploadsThatRequiresUsToTryUploading());
	}

	/** The list's action mode queues a recording for upload, shows its progress and cancels it. */
	@Test
	public void listQueuesShowsAndCancelsTheUpload() throws Exception {
		Uploads.linkDropbox();
		Uploads.wifi();
		final File a = Uploads.wav("a.wav", 2000);
		final PlaybackActivity list = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
		// a.wav is the only recording, so the long-press on row 0 in action picks it.
		action(list, R.id.menuUploadToDropbox);
		assertEquals(UploadEntry.Status.queued, Uploads.entry(a, Cloud.Dropbox).status);

		try (Uploads.HeldUpload held = new Uploads.HeldUpload().start()) {
			// The 100 ms of looper time lets the list redraw row 0 with the upload's status and
			// progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			View row = list.lsRecordings.getChildAt(0);
			assertEquals(View.VISIBLE, row.findViewById(R.id.imgDropboxStatus).getVisibility());
			assertEquals(View.GONE, row.findViewById(R.id.imgGdriveStatus).getVisibility());
			// Progress reads "Uploaded 0…" because the held upload has not moved past its start.
			assertTrue(((TextView) row.findViewById(R.id.tUploadStatus)).getText().toString().startsWith("Uploaded 0"));

			action(list, R.id.menuCancelUpload);
			assertTrue(held.dropped());
			Uploads.awaitThreadEnd();
		}
		// A cancelled upload has its entry removed, not marked with a status, so the lookup
		// returns null.
		assertNull(Uploads.entry(a, Cloud.Dropbox));
		// The list must be given looper time again before the row drops the Dropbox icon.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.GONE, list.lsRecordings.getChildAt(0).findViewById(R.id.imgDropboxStatus).getVisibility());
	}

	/** Long-presses the first recording and picks the action mode's menu item. */
	static void action(final PlaybackActivity list, final int itemId) {
		// Idling first lets the list lay out its rows, so getChildAt(0) is not null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		list.lsRecordings.getOnItemLongClickListener().onItemLongClick(list.lsRecordings, list.lsRecordings.getChildAt(0), 0, 0);
		// The visibility check fails the test early if the action mode does not offer this item
		// for the selected row.
		assertTrue(list.actionMode.getMenu().findItem(itemId).isVisible());
		list.actionMode.getMenu().performIdentifierAction(itemId, 0);
		// Running pending main-thread work lets the menu action's effects show before the caller
		// asserts on them.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
