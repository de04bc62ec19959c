/*
 * Tests the action plug-in end to end through PluginHost. The editor is opened with EDIT_SETTING
 * and a row is picked, and the bundle it returns is fired back through the manifest's receivers.
 * Their work runs on PluginHost's job runner. Each test builds a fresh host, and the @After hook
 * restores the work enqueuers the host replaced.
 */
package yuku.perekammp3.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.RecHost;
import yuku.perekammp3.locale.br.FireReceiver;
import yuku.perekammp3.locale.bundle.PluginBundleManager;
import yuku.perekammp3.storage.Prefkey;

/** The Tasker/Locale action plug-in records, pauses, resumes and stops. */
@RunWith(RobolectricTestRunner.class)
public class FirePluginTest {
	static final String EDIT = "com.twofortyfouram.locale.intent.action.EDIT_SETTING";
	static final String ACTION = "yuku.perekammp3.locale.extra.ACTION";

	/** Gives JobIntentService back its own enqueuers, for the tests that follow. */
	@After
	public void restoreJobs() {
		RecHost.clearWorkEnqueuers();
	}

	@Test
	public void hostEditsAndFiresEachAction() throws Exception {
		PluginHost host = new PluginHost();
		String[] actions = {"record", "pause", "resume", "stop"};
		int[] blurbs = {R.string.locale_action_record_desc, R.string.locale_action_pause_desc, R.string.locale_action_resume_desc, R.string.locale_action_stop_desc};
		int[] states = {3, 2, 3, 1}; // RecordService.getRecording: recording, paused, recording, stopped
		// Each edit gets the bundle saved by the previous one, as a host reopening its saved
		// setting would.
		Bundle saved = null;
		for (int i = 0; i < 4; i++) {
			saved = host.edit(EDIT, saved, R.id.cbAction, "Record|Pause|Resume|Stop|", i, blurbs[i]);
			assertEquals(actions[i], saved.getString(ACTION));

			host.fire(saved);
			assertEquals(actions[i], states[i], host.recordService.getRecording());
			// The pause between actions lets the real-time sine reach the file while recording.
			Thread.sleep(500);
		}
		File wav = new File(Preferences.getString(Prefkey.lastRecordingFilename));
		assertEquals(host.app.getExternalFilesDir(null) + "/Recordings", wav.getParent());
		assertTrue(wav.getName().endsWith(".wav"));
		// the microphone's sine is in the file
		ByteBuffer pcm = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		int loud = 0;
		// The loop skips the 44-byte header, reads little-endian 16-bit samples and counts those
		// louder than 4000. The file must hold more than 44100 / 4 = 11025 such samples.
		for (int p = 44; p + 1 < pcm.limit(); p += 2) if (Math.abs(pcm.getShort(p)) > 4000) loud++;
		assertTrue(loud > 44100 / 4);
	}

	@Test
	public void editorShowsTheSavedActionAndCancelGivesNothing() {
		PluginHost host = new PluginHost();
		// reopen leaves without picking, so the returned action is the row the editor selected
		// from the saved bundle.
		assertEquals("resume", host.reopen(EDIT, PluginBundleManager.generateFireBundle("resume"), R.id.cbAction).getString(ACTION));
		// a bundle that is not the plug-in's own opens at the first row, record
		Bundle foreign = PluginBundleManager.generateFireBundle("stop");
		// One key beyond the plug-in's own makes the bundle foreign, so the editor ignores its
		// "stop".
		foreign.putString("other", "x");
		assertEquals("record", host.reopen(EDIT, foreign, R.id.cbAction).getString(ACTION));

		Activity editor = host.openEditor(EDIT, null);
		// After this menu item the editor finishes cancelled and the host receives no result
		// intent.
		shadowOf(editor).clickMenuItem(Menu.FIRST);
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
		assertNull(shadowOf(editor).getResultIntent());
	}

	@Test
	public void fireIgnoresWhatIsNotThePluginsBundle() throws Exception {
		PluginHost host = new PluginHost();
		Bundle[] spoilt = PluginHost.spoilt(() -> PluginBundleManager.generateFireBundle("record"));
		// Two spoilt bundles, an empty action and an unknown action: none of them may start
		// anything.
		for (Bundle b : new Bundle[] {spoilt[0], spoilt[1], PluginBundleManager.generateFireBundle(""), PluginBundleManager.generateFireBundle("rewind")}) {
			host.fire(b);
		}
		// the right bundle under another action
		host.app.sendBroadcast(new Intent("com.twofortyfouram.locale.intent.action.QUERY_CONDITION").setClass(host.app, FireReceiver.class)
			.putExtra(PluginHost.BUNDLE, PluginBundleManager.generateFireBundle("record")));
		// This QUERY_CONDITION is addressed to FireReceiver by class and must be ignored because
		// the action is wrong.
		host.idle();
		// No broadcast was sent on to the recording actions, and the service is still stopped (1).
		for (Intent sent : shadowOf(host.app).getBroadcastIntents()) assertFalse(sent.toString(), sent.getAction().startsWith("yuku.mp3recorder.action."));
		assertEquals(1, host.recordService.getRecording());
	}
}
