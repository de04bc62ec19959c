/*
 * Tests FilenameTemplates in two ways. The first applies format to the parsed tags with a fixed
 * local time and given counters. The second drives getNewRecordingFilename through the template
 * kept in the preferences. In that test the steps depend on order, because each call advances the
 * stored counters and an existing file forces a suffix.
 */
package yuku.perekammp3.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.GregorianCalendar;

import yuku.afw.App;
import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.U;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.storage.Prefkey;

@RunWith(RobolectricTestRunner.class)
public class FilenameTemplatesTest {
	static String format(String template, int smalln, int largen) {
		FilenameTemplates.ParseResult r = FilenameTemplates.INSTANCE.findTags(template);
		// GregorianCalendar months start at 0, so this is 2 January 2024, 15:04:05; hour 15 shows
		// as 03 with PM under <hh> and <a>.
		return FilenameTemplates.INSTANCE.format(template, r.getTags(), new FilenameTemplates.Values(new GregorianCalendar(2024, 0, 2, 15, 4, 5).getTime(), smalln, largen));
	}

	@Test
	public void tagsAreReplacedInPlaceAndCountersPadded() {
		assertEquals("2024-01-02 15h 03PM 04:05", format("<yyyy>-<MM>-<dd> <HH>h <hh><a> <mm>:<ss>", 1, 1));
		// Trace: smalln 7 under <nnn> is padded to 007, largen 1234 under <NN> is not cut to two
		// digits, and <n> gives 7 unpadded.
		assertEquals("007_1234_7", format("<nnn>_<NN>_<n>", 7, 1234));
	}

	@Test
	public void newRecordingNamesAdvanceTheCountersAndAvoidExistingFiles() throws Exception {
		File dir = U.getRecordingDir();
		String key = App.context.getString(R.string.pref_filenameTemplate_key);
		Preferences.setString(key, "take<n>");
		assertEquals(new File(dir, "take1.wav").getAbsolutePath(), FilenameTemplates.getNewRecordingFilename(dir, RecordSettings.FileType.wav));
		assertTrue(new File(dir, "take2.wav").createNewFile());
		// The first call used counter 1; this one uses 2, but take2.wav now exists, so it becomes
		// take2-2.wav, and both counters are left at 3.
		assertEquals(new File(dir, "take2-2.wav").getAbsolutePath(), FilenameTemplates.getNewRecordingFilename(dir, RecordSettings.FileType.wav));
		assertEquals(3, Preferences.getInt(Prefkey.filename_template_smalln_value, 0));
		assertEquals(3, Preferences.getInt(Prefkey.filename_template_largen_value, 0));

		// a template that does not parse: a unique error name, counters left alone
		Preferences.setString(key, "take<x>");
		assertTrue(new File(FilenameTemplates.getNewRecordingFilename(dir, RecordSettings.FileType.wav)).getName().startsWith("error_in_filename_template-"));
		assertEquals(3, Preferences.getInt(Prefkey.filename_template_smalln_value, 0));
	}
}
