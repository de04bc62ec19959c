/*
 * Tests the filename template editor from three angles: the settings path that opens it and stores
 * its result, the validation messages shown when OK is pressed, and the two counters that
 * templates can use. The static helpers open the editor with a given template, read its preview
 * line, and run one OK attempt, returning the dialog message and dismissing the dialog. The editor
 * refreshes its preview every second, which is why the counter tests advance the main looper
 * before reading it. The returned template flows back to the settings screen and then into
 * FilenameTemplates when the next recording name is made.
 */
package yuku.perekammp3.ac;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static yuku.perekammp3.ac.SettingsKit.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.*;

import com.afollestad.materialdialogs.DialogAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.U;
import yuku.perekammp3.ac.SettingsV11Activity.RecordingFragment;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.storage.Prefkey;
import yuku.perekammp3.util.FilenameTemplates;

@RunWith(RobolectricTestRunner.class)
public class FilenameTemplateEditorActivityTest {
	/**
	 * Current year as text, used because <yyyy> in the preview and file name follows the clock.
	 */
	static String year() {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}

	static FilenameTemplateEditorActivity editor(String template) {
		return Robolectric.buildActivity(FilenameTemplateEditorActivity.class, FilenameTemplateEditorActivity.createIntent(template)).setup().get();
	}

	static String preview(Activity a) {
		return ((TextView) a.findViewById(R.id.tPreview)).getText().toString();
	}

	/**
	 * The dialog is dismissed after reading so the next call's dialog is the latest one. The
	 * activity stays open, so one editor can be reused for several rejected templates.
	 */
	static String okError(FilenameTemplateEditorActivity a, String template) {
		((EditText) a.findViewById(R.id.tName)).setText(template);
		a.findViewById(R.id.bOk).performClick();
		idle();
		String text = dialogText();
		dialog().dismiss();
		return text;
	}

	@Test
	public void editedTemplateIsStoredAndNamesTheNextRecording() {
		SettingsV11Activity s = openSettings();
		RecordingFragment f = open(s, RecordingFragment.class);
		click(f, R.string.pref_filenameTemplate_key);
		ShadowActivity.IntentForResult started = shadowOf(s).getNextStartedActivityForResult();
		// The settings screen starts the editor for a result with request code 5, and the result
		// is later delivered back under that same intent.
		assertEquals(5, started.requestCode);
		FilenameTemplateEditorActivity e = Robolectric.buildActivity(FilenameTemplateEditorActivity.class, started.intent).setup().get();
		EditText name = e.findViewById(R.id.tName);
		assertEquals("recording-<yyyy><MM><dd>-<HH><mm><ss>", name.getText().toString());

		name.setText("memo-<yyyy>-");
		// The cursor is placed at the end so the tag chosen from the popup is inserted after
		// "memo-<yyyy>-".
		name.setSelection(name.length());
		e.findViewById(R.id.bAdd).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView tags = (ListView) popup.getContentView();
		// The last entry in the tag list is the <N> counter, which is then clicked.
		assertEquals("<N> counter, never restarts", ((TextView) tags.getAdapter().getView(tags.getCount() - 1, null, tags).findViewById(android.R.id.text1)).getText().toString());
		tags.performItemClick(null, tags.getCount() - 1, 0);
		assertEquals("memo-<yyyy>-<N>", name.getText().toString());

		// The large counter has not been set yet, so <N> shows 1.
		assertEquals("Preview: memo-" + year() + "-1", preview(e));
		// refreshed every second: a new counter value shows without an edit
		Preferences.setInt(Prefkey.filename_template_largen_value, 7);
		// Only time passes here, with no edit, so the change from 1 to 7 shows that the preview
		// redraws itself every second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Preview: memo-" + year() + "-7", preview(e));

		e.findViewById(R.id.bOk).performClick();
		assertTrue(e.isFinishing());
		Intent result = shadowOf(e).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		// The editor's result is passed to the settings activity by hand, which then stores the
		// template and shows it as the summary.
		shadowOf(s).receiveResult(started.intent, Activity.RESULT_OK, result);
		assertEquals("memo-<yyyy>-<N>", summary(f, R.string.pref_filenameTemplate_key));

		String file = FilenameTemplates.getNewRecordingFilename(U.getRecordingDir(), RecordSettings.FileType.mp3);
		// The stored template produces "memo-" + year + "-7.mp3", using the large counter value 7
		// set earlier.
		assertEquals(new File(U.getRecordingDir(), "memo-" + year() + "-7.mp3").getAbsolutePath(), file);
	}

	@Test
	public void okRejectsWhatTheValidationRejectsWithItsMessage() {
		FilenameTemplateEditorActivity e = editor("x");
		// "<yyyy>" plus 95 letters is 101 characters, which is over the length limit.
		assertEquals("The template is too long.", okError(e, "<yyyy>" + "a".repeat(95)));
		String illegal = "The template contains characters that are not allowed in file names.";
		// Both a slash and a stray closing ">" count as characters not allowed in a file name.
		assertEquals(illegal, okError(e, "a/<dd>"));
		assertEquals(illegal, okError(e, "<dd>a>"));
		// Placeholders are matched by exact case and length: both "<nN>" and nine n's are unknown.
		assertEquals("Unknown placeholder <nN>", okError(e, "<dd><nN>"));
		assertEquals("Unknown placeholder <nnnnnnnnn>", okError(e, "<nnnnnnnnn>"));
		assertEquals("Placeholder not closed: <mm", okError(e, "<dd><mm"));
		assertEquals("Empty placeholder <>.", okError(e, "<dd><>"));
		// After the last rejected template the preview shows the same validation message, prefixed
		// with "Error: ".
		assertEquals("Error: Empty placeholder <>.", preview(e));
		assertFalse(e.isFinishing());

		// no placeholder at all: only after the warning is accepted
		((EditText) e.findViewById(R.id.tName)).setText("plain");
		// A template with no placeholder passes validation but first shows a warning; only its
		// positive button returns the template.
		e.findViewById(R.id.bOk).performClick();
		idle();
		assertEquals(e.getString(R.string.filename_template_warning_no_placeholders), dialogText());
		dialog().getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals("plain", shadowOf(e).getResultIntent().getStringExtra("filenameTemplate"));
	}

	@Test
	public void defaultRestartsTheSmallCounterAndTheMenuSetsTheLargeOne() {
		Preferences.setInt(Prefkey.filename_template_smalln_value, 5);
		FilenameTemplateEditorActivity e = editor("<nn>-<NNN>");
		// The small counter 5 shown with two digits is "05", and the large counter with three
		// digits is "001".
		assertEquals("Preview: 05-001", preview(e));

		shadowOf(e).clickMenuItem(R.id.menuEditLargen);
		idle();
		dialog().getInputEditText().setText("42");
		dialog().getActionButton(DialogAction.POSITIVE).performClick();
		// The preview only picks up the new large counter on its next one-second refresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Preview: 05-042", preview(e));

		// The default button returns the default template, resets the small counter to 1, and
		// leaves the large counter at 42.
		e.findViewById(R.id.bDefault).performClick();
		assertEquals("recording-<yyyy><MM><dd>-<HH><mm><ss>", shadowOf(e).getResultIntent().getStringExtra("filenameTemplate"));
		assertEquals(1, Preferences.getInt(Prefkey.filename_template_smalln_value, 0));
		assertEquals(42, Preferences.getInt(Prefkey.filename_template_largen_value, 0));
	}
}
