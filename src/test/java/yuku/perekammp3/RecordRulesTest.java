/*
 * Checks two rules that starting a recording depends on: how the next file name is chosen when a
 * name is already taken, and the free-space check that runs before recording. The naming test
 * stores a filename template and counter value in Preferences and then reads names back from
 * FilenameTemplates. The free-space test clicks record on a screen built by RecKit, with free
 * space set to exactly the minimum.
 */
package yuku.perekammp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.model.RecordSettings.FileType;
import yuku.perekammp3.util.FilenameTemplates;

/** Rules the recording start rests on: the file name on a clash, and the free-space minimum. */
@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {
	/**
	 * Each part first stores the template in Preferences, because getNewRecordingFilename reads
	 * the template from there on every call.
	 */
	@Test public void clashingNamesGetSuffixes() throws Exception {
		Preferences.setString(RecKit.key(R.string.pref_filenameTemplate_key), "take <nn>");
		// The small counter is 7, so the two-digit <nn> placeholder becomes "07", and the expected
		// name is "take 07.ogg".
		Preferences.setInt(yuku.perekammp3.storage.Prefkey.filename_template_smalln_value, 7);
		File dir = U.getRecordingDir();
		assertEquals(new File(dir, "take 07.ogg").getAbsolutePath(), FilenameTemplates.getNewRecordingFilename(dir, FileType.ogg));

		// A template with no placeholder makes every call produce the same base name, so clashes
		// appear from the second call onward.
		Preferences.setString(RecKit.key(R.string.pref_filenameTemplate_key), "take");
		for (String expected : new String[] {"take.mp3", "take-2.mp3", "take-3.mp3"}) {
			String name = FilenameTemplates.getNewRecordingFilename(dir, FileType.mp3);
			assertEquals(new File(dir, expected).getAbsolutePath(), name);
			// Each name is created on disk before the next call, so the next call sees a clash:
			// "take.mp3", then "take-2.mp3", then "take-3.mp3". If the file were not created,
			// every call would return "take.mp3".
			assertTrue(new File(name).createNewFile());
		}
		// another type does not clash
		assertEquals(new File(dir, "take.wav").getAbsolutePath(), FilenameTemplates.getNewRecordingFilename(dir, FileType.wav));
	}

	/** Free space equal to the minimum (10 MB) refuses to start, with a dialog giving both sizes. */
	@Test public void startNeedsMoreThanTheMinimumFreeSpace() {
		// The 10 passed to freeMb matches the 10 MB minimum named above, so free space is not more
		// than the minimum and the start is refused.
		RecKit kit = new RecKit(true);
		kit.freeMb(10);
		kit.open().findViewById(R.id.bRecord).performClick();
		// The recording state stays at 1, the same value RecordTest reads after a normal stop.
		assertEquals(1, kit.service.getRecording());
		// The message is formatted with the free size as a long (10L) and the minimum as an int
		// (10), matching the two placeholders in the string resource.
		assertEquals(kit.app.getString(R.string.external_storage_has_number_mb_free_space_which_is_less_than_number_mb_specified, 10L, 10),
			RecHost.latestDialogText());
		// No start broadcast may be sent when the dialog refuses the start.
		assertFalse(kit.broadcast("yuku.mp3recorder.action.RECORDING_STARTED"));
	}
}
