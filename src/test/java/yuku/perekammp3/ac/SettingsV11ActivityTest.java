/*
 * Robolectric tests that go through each settings screen and check that every change reaches what
 * reads it. That includes preference summaries, RecordSettings built by S, the main screen after a
 * language switch, started intents and services, dialogs and toasts, and the upload queue. Cloud
 * tests run the Dropbox SDK and Google Drive client for real, with no server, so their error paths
 * are what can be asserted. Preferences, InternalDb and some SDK statics persist across tests in
 * the process, so each test sets the keys it relies on, and setUp and tearDown clear the
 * process-wide state.
 */
package yuku.perekammp3.ac;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static yuku.perekammp3.ac.SettingsKit.*;

import android.app.*;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.*;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.*;
import android.preference.*;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.auth.api.signin.*;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAuthIOException;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.zip.ZipInputStream;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.*;
import yuku.perekammp3.ac.SettingsV11Activity.*;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.localized.ConfigurationWrapper;
import yuku.perekammp3.model.*;
import yuku.perekammp3.storage.*;
import yuku.perekammp3.sv.UploadService;
import yuku.perekammp3.util.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsV11ActivityTest {
	@After
	public void tearDown() {
		// Without this, a microphone pattern set by one test would still feed the recorder in the
		// next test.
		ShadowAudioRecord.clearSource();
		AuthActivity.result = null; // the Dropbox SDK keeps the last authentication for the process
	}

	@Before
	public void setUp() {
		// Each test's application has new folders, and the device-info test builds a FileProvider
		// URI that must resolve against this test's roots.
		RecHost.forgetFileProviderRoots();
	}

	@Test
	public void headersOpenTheirFragmentsAndHelpOpensItsLink() throws Exception {
		SettingsV11Activity s = openSettings();
		ListView list = s.getListView();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			PreferenceActivity.Header h = (PreferenceActivity.Header) list.getItemAtPosition(i);
			titles.add(h.getTitle(s.getResources()).toString());
			// A header with no fragment (Help, at index 5) starts an intent instead; the loop
			// opens each of the other headers and then backs out.
			if (h.fragment == null) continue;
			assertTrue(open(s, Class.forName(h.fragment).asSubclass(android.app.Fragment.class)).isAdded());
			assertEquals(titles.get(i), s.getTitle().toString());
			s.onBackPressed();
		}
		assertEquals(List.of("Recording", "Interface", "Dropbox", "Google Drive", "Troubleshooting", "Help and FAQ", "About"), titles);

		list.performItemClick(null, 5, 5);
		Intent help = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals("http://help.vendor.example", help.getDataString());

		// no browser: a message instead
		shadowOf(s.getApplication()).checkActivities(true);
		list.performItemClick(null, 5, 5);
		assertEquals("There are no applications that can open this link.", dialogText());
	}

	@Test
	public void recordingSettingsStoreWhatTheRecorderReads() throws Exception {
		// left and right differ: the stereo test passes
		microphone(i -> i % 2 == 0 ? 1000 : -700);
		SettingsV11Activity s = openSettings();
		RecordingFragment f = open(s, RecordingFragment.class);

		assertNotNull(pref(f, R.string.pref_bitrate_key));
		assertNull(pref(f, R.string.pref_vorbis_quality_key));
		// Picking value "5" swaps the quality preference: both bitrate preferences are removed,
		// vorbis quality is added, and the main screen's file-type button updates in place.
		choose(f, R.string.pref_filetype_key, "5");
		assertNull(pref(f, R.string.pref_bitrate_key));
		assertNull(pref(f, R.string.pref_bitrate_aac_key));
		assertNotNull(pref(f, R.string.pref_vorbis_quality_key));
		assertEquals("OGG", summary(f, R.string.pref_filetype_key));
		assertEquals("ogg", ((TextView) main.get().findViewById(R.id.bFiletype)).getText().toString());

		choose(f, R.string.pref_minSpace_key, "50");
		assertEquals("Stop recording when free space is below 50 MB", summary(f, R.string.pref_minSpace_key));
		choose(f, R.string.pref_audioSource_key, "9");
		assertEquals("Unprocessed", summary(f, R.string.pref_audioSource_key));

		click(f, R.string.pref_gain_key);
		// Two Increase taps from the stored gain, then the positive button, leave a gain of 1.0
		// dB, checked later through U.dbToMult.
		dialog().getCustomView().findViewById(R.id.bIncrease).performClick();
		dialog().getCustomView().findViewById(R.id.bIncrease).performClick();
		dialog().getActionButton(DialogAction.POSITIVE).performClick();
		idle();
		assertEquals(GainUiUtil.formatGain(1.0f), summary(f, R.string.pref_gain_key));

		click(f, R.string.pref_stereo_key);
		CheckBoxPreference stereo = (CheckBoxPreference) pref(f, R.string.pref_stereo_key);
		// Turning stereo on runs a microphone test on a background thread, so the checkbox becomes
		// checked only after that test finishes.
		waitFor(stereo::isChecked);

		// Every choice above must be visible in the settings the recorder builds from preferences.
		RecordSettings rs = S.buildRecordSettingsFromPreferencesWithoutFilename();
		assertEquals(RecordSettings.FileType.ogg, rs.filetype);
		assertEquals(50, rs.minSpaceMb);
		assertEquals(9, rs.audioSource);
		assertEquals(U.dbToMult(1.0f), rs.gainMult, 1e-6);
		assertEquals(AudioFormat.CHANNEL_IN_STEREO, rs.channelConfig);
	}

	@Test
	public void stereoTestRefusesSilenceAndAsksAboutDuplicateChannels() throws Exception {
		SettingsV11Activity s = openSettings();
		RecordingFragment f = open(s, RecordingFragment.class);
		CheckBoxPreference stereo = (CheckBoxPreference) pref(f, R.string.pref_stereo_key);

		// Robolectric's microphone gives silence unless fed; the duplicate-audio warning is only a question
		click(f, R.string.pref_stereo_key);
		waitFor(() -> s.getString(R.string.pref_stereo_no_sound).equals(dialogText()));
		assertFalse(stereo.isChecked());

		// i / 2 is the same for both samples of a frame, so left and right always match. For
		// example, i = 6 and i = 7 both give 3 % 50 * 100 = 300, which triggers the
		// duplicate-channel question instead of a refusal.
		microphone(i -> i / 2 % 50 * 100);
		click(f, R.string.pref_stereo_key);
		waitFor(() -> s.getString(R.string.pref_stereo_duplicate_audio).equals(dialogText()));
		// Accepting the question keeps stereo on even though both channels carry the same audio.
		dialog().getActionButton(DialogAction.POSITIVE).performClick();
		assertTrue(stereo.isChecked());

		// back to mono at once, without a test
		click(f, R.string.pref_stereo_key);
		assertFalse(stereo.isChecked());
		assertEquals(AudioFormat.CHANNEL_IN_MONO, S.buildRecordSettingsFromPreferencesWithoutFilename().channelConfig);
	}

	@Test
	public void interfaceSettingsAreReadBackByTheScreensThatUseThem() {
		SettingsV11Activity s = openSettings();
		// The main screen is sent to the background now so the later restart() shows how it picks
		// up the new language and orientation.
		main.pause().stop();
		InterfaceFragment f = open(s, InterfaceFragment.class);

		click(f, R.string.pref_alwaysPortrait_key);
		// The orientation setting is applied to the settings screen at once, not only to screens
		// opened later.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, s.getRequestedOrientation());

		click(f, R.string.pref_notificationStarter_key);
		JobScheduler js = s.getApplicationContext().getSystemService(JobScheduler.class);
		// Turning the starter on schedules a job and shows a snackbar.
		assertNotNull(shadowOf(js).getPendingJob(78127));
		assertNotNull(s.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text));
		NotificationManager nm = s.getSystemService(NotificationManager.class);
		// A starter notification is posted by hand so the next click, which turns the starter off,
		// can be seen removing it.
		nm.notify("notification_starter", 1, new Notification.Builder(s, "notification_starter").setSmallIcon(R.drawable.ic_stat_notification_starter).build());
		click(f, R.string.pref_notificationStarter_key);
		assertEquals(0, shadowOf(nm).size());

		choose(f, R.string.pref_freeSpaceUnit_key, "bytes");
		assertEquals("Size", summary(f, R.string.pref_freeSpaceUnit_key));

		choose(f, R.string.pref_displayFilenamesAs_key, "raw");
		assertFalse(pref(f, R.string.pref_showSecondsInList_key).isEnabled());
		String name = "recording-20240102-030405.mp3";
		assertEquals(name, FilenameDisplay.format(s, name, new Date(), false).line1);
		choose(f, R.string.pref_displayFilenamesAs_key, "guess");
		assertTrue(pref(f, R.string.pref_showSecondsInList_key).isEnabled());
		click(f, R.string.pref_showSecondsInList_key);
		assertTrue(FilenameDisplay.format(s, name, new Date(), false).line2.contains("3:04:05"));

		choose(f, R.string.pref_language_key, "de");
		assertEquals("Switching to Deutsch…", dialogText());
		// Switching language shows a message, then closes the settings after a delay; one second
		// of main-looper time is enough for it to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(s.isFinishing());

		// back on the main screen: recreated in the new language, with the new settings
		RekamActivity old = main.get();
		// Restarting the stopped main screen yields a new instance, which confirms it was
		// recreated in German and picked up portrait mode.
		main.restart().resume();
		idle();
		RekamActivity m = main.get();
		assertTrue(m != old);
		assertEquals("de", m.getResources().getConfiguration().getLocales().get(0).getLanguage());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, m.getRequestedOrientation());
		// The disk-space label is filled only after two more seconds of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(((TextView) m.findViewById(R.id.lDiskSpace)).getText().toString().startsWith("Free: "));
	}

	@Test
	public void languageBackToDefaultFollowsTheSystemAgain() {
		Application app = RuntimeEnvironment.getApplication();
		Preferences.setString(app.getString(R.string.pref_language_key), "de");
		// ConfigurationWrapper reads the preference on every wrap. "DEFAULT" stops forcing a
		// locale, so the result falls back to Robolectric's English configuration.
		assertEquals("de", ConfigurationWrapper.INSTANCE.wrap(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
		Preferences.setString(app.getString(R.string.pref_language_key), "DEFAULT");
		assertEquals("en", ConfigurationWrapper.INSTANCE.wrap(app).getResources().getConfiguration().getLocales().get(0).getLanguage());
	}

	@Test
	public void troubleshootingTestsSampleRatesRequestsBatteryExemptionAndSendsDeviceInfo() throws Exception {
		SettingsV11Activity s = openSettings();
		TroubleshootingFragment f = open(s, TroubleshootingFragment.class);

		click(f, R.string.pref_overrideSampleRate_key);
		// The sample-rate list is filled in by a background probe, so the test waits until the
		// dialog has items. Position 2 is "48 kHz" in the list checked next.
		waitFor(() -> dialog() != null && dialog().getItems() != null);
		assertEquals("[Default, 44 kHz, 48 kHz, 22 kHz]", dialog().getItems().toString());
		dialog().getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
		idle();
		assertEquals(48000, S.buildRecordSettingsFromPreferencesWithoutFilename().samplerate);

		choose(f, R.string.pref_wakelockType_key, "screenDim");
		assertEquals("Screen stays on, dimmed", summary(f, R.string.pref_wakelockType_key));
		assertEquals(RecordSettings.wakelockType_toInt("screenDim"), S.buildRecordSettingsFromPreferencesWithoutFilename().wakelockType);
		click(f, R.string.pref_showDurationNotif_key);
		// The duration-notification switch defaults to on, so one click stores false.
		assertFalse(Preferences.getBoolean(s.getString(R.string.pref_showDurationNotif_key), true));

		assertEquals(s.getString(R.string.pref_ignoreBatteryOptimizations_summary_not_ignoring), summary(f, R.string.pref_ignoreBatteryOptimizations_key));
		click(f, R.string.pref_ignoreBatteryOptimizations_key);
		ShadowActivity.IntentForResult request = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.getAction());
		assertEquals("package:" + s.getPackageName(), request.intent.getDataString());
		// The power manager is told the exemption was granted before the result comes back, so the
		// refreshed summary reads the new state.
		shadowOf(s.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(s.getPackageName(), true);
		shadowOf(s).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals(s.getString(R.string.pref_ignoreBatteryOptimizations_summary_ignoring), summary(f, R.string.pref_ignoreBatteryOptimizations_key));

		// A token is stored here only to prove the report masks it.
		Preferences.setString(Prefkey.dropbox_access_token_secret, "tok-123");
		// A known signing signature is installed so the report has a fixed value to describe on
		// its signature line.
		shadowOf(s.getPackageManager()).getInternalMutablePackageInfo(s.getPackageName()).signatures = new Signature[]{new Signature(new byte[]{0x41, 0})};
		// as Android fills it in: the folder the app's native libraries are loaded from
		s.getApplicationInfo().nativeLibraryDir = System.getProperty("java.library.path");
		click(f, R.string.pref_sendDeviceInfo_key);
		// The report is built off the main thread, so the test waits for the share chooser to be
		// started.
		waitFor(() -> shadowOf(s).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult share = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(8001, share.requestCode);
		assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
		assertEquals("Send device information", share.intent.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertEquals(List.of("support@app.example"), List.of(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		assertEquals("Device information", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains("app.packageName=" + s.getPackageName()));
		// Secret preferences appear in the report with their type but with the value replaced by
		// asterisks; the token itself must never appear.
		assertTrue(body, body.contains("dropbox_access_token_secret = (String) *******\n"));
		assertTrue(body, body.contains("- liblamelib.so "));
		assertTrue(body, body.contains("app.capjempol=c1:y1:00000211:"));
		assertFalse(body.contains("tok-123"));
		Uri zip = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		File file = new File(s.getExternalCacheDir(), "applog.zip");
		// The log archive goes to the external cache and is shared through the app's FileProvider
		// authority; the URI must match the one built for that file.
		assertEquals(FileProvider.getUriForFile(s, "com.hiqrecorder.full.fileprovider", file), zip);
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(file))) {
			assertEquals("applog.txt", in.getNextEntry().getName());
			// The zipped log is read back as UTF-8 and must contain the 48000 value.
			assertTrue(new String(in.readAllBytes(), "utf-8").contains("tesRekam 48000"));
		}

	}

	@Test
	public void aboutShowsVersionPackageUserIdAndTranslators() {
		SettingsV11Activity s = openSettings();
		// The user id is stored before the fragment opens, so the About view shows it on its third
		// line.
		Preferences.setString(Prefkey.crl_uid, "0a1b2c3d");
		View v = open(s, AboutFragment.class).getView();
		assertEquals("1.0 (1.0000000-local)\ncom.hiqrecorder.full\nnangka 0a1b2c3d", ((TextView) v.findViewById(R.id.lVersion)).getText().toString());
		assertEquals("Translators\n\nEnglish: the developers\n", ((TextView) v.findViewById(R.id.lTranslators)).getText().toString());
	}

	@Test
	public void dropboxLinkRunsTheSdkAuthAndTheAccountFetchAndUnlinkClearsTheToken() throws Exception {
		SettingsV11Activity s = openSettings();
		DropboxFragment f = open(s, DropboxFragment.class);
		assertEquals("Not linked", summary(f, R.string.pref_dropbox_account_key));
		click(f, R.string.pref_dropbox_account_key);
		Intent auth = shadowOf(s).getNextStartedActivity();
		assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
		ActivityController<AuthActivity> a = Robolectric.buildActivity(AuthActivity.class, auth).setup();
		idle();
		Uri web = shadowOf(a.get()).getNextStartedActivity().getData();
		assertEquals("www.dropbox.com", web.getHost());
		// The SDK's browser URL must go to the Dropbox host and carry the app key in its "k"
		// parameter.
		assertEquals("YOUR_DROPBOX_APP_KEY", web.getQueryParameter("k"));

		// the browser comes back through the manifest's db-<key> scheme
		Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("db-YOUR_DROPBOX_APP_KEY://1/connect?oauth_token=oauth2:&oauth_token_secret=tok-1&uid=77&state=" + Uri.encode(web.getQueryParameter("state"))));
		assertEquals(AuthActivity.class.getName(), s.getPackageManager().resolveActivity(back, 0).activityInfo.name);
		a.newIntent(back).resume();
		// Pausing and resuming the settings mirrors returning from the browser; the app's error
		// dialog then appears.
		settings.pause().resume();
		// the account lookup goes to the real Dropbox client; no server here: the app's error path
		waitFor(() -> "Failed to get Dropbox user info. Please try again later.".equals(dialogText()));
		// A failed account lookup leaves no token stored.
		assertNull(Preferences.getString(Prefkey.dropbox_access_token_secret));

		// a stored token and account: shown, with the switches
		Preferences.setString(Prefkey.dropbox_access_token_secret, "tok-2");
		Preferences.setString(Prefkey.dropbox_account_email, "me@example.com");
		s.onBackPressed();
		// The fragment is reopened so it reads the token and e-mail stored above.
		f = open(s, DropboxFragment.class);
		assertEquals("me@example.com", summary(f, R.string.pref_dropbox_account_key));
		f.mainSwitch.setChecked(true);
		assertTrue(Cloud.Dropbox.isSyncEnabled());

		click(f, R.string.pref_dropbox_account_key);
		assertEquals("Unlink Dropbox?", dialogText());
		// Confirming the unlink clears the login, the e-mail and the sync switch together.
		dialog().getActionButton(DialogAction.POSITIVE).performClick();
		assertFalse(Cloud.Dropbox.isLoggedIn());
		assertNull(Preferences.getString(Prefkey.dropbox_account_email));
		assertFalse(f.mainSwitch.isChecked());
		assertFalse(Cloud.Dropbox.isSyncEnabled());
		assertEquals("Not linked", summary(f, R.string.pref_dropbox_account_key));
	}

	@Test
	public void autoUploadSwitchLinksFirstAndStatusCancelsQueuedUploads() {
		SettingsV11Activity s = openSettings();
		DropboxFragment f = open(s, DropboxFragment.class);
		f.mainSwitch.setChecked(true);
		// Turning auto-upload on while unlinked starts the Dropbox sign-in instead. The switch
		// turns itself back off, nothing is stored under the sync-enabled key, and the status row
		// stays disabled.
		assertEquals(AuthActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertFalse(f.mainSwitch.isChecked());
		assertFalse(Preferences.contains(s.getString(R.string.pref_dropbox_sync_enabled_key)));
		assertFalse(pref(f, R.string.pref_dropbox_status_key).isEnabled());

		// linked: the switch starts the upload service
		Preferences.setString(Prefkey.dropbox_access_token_secret, "tok-2");
		Preferences.setString(Prefkey.dropbox_account_email, "me@example.com");
		// Earlier service starts are cleared so startedService() returns the one started by this
		// switch.
		shadowOf(s.getApplication()).clearStartedServices();
		f.mainSwitch.setChecked(true);
		assertEquals(UploadService.class.getName(), startedService());

		InternalDb.get().deleteStartedOrQueuedUploadEntriesForProvider("dropbox"); // the database outlives each test
		for (int i = 0; i < 2; i++) {
			FileIdentifier fi = new FileIdentifier();
			// Distinct file names give the two queued entries separate identifiers, so both count
			// toward "2 left".
			fi.filename_rel = fi.filename_abs = "r" + i + ".mp3";
			InternalDb.get().addForUpload(fi, "dropbox");
		}
		// The status summary refreshes through the main looper after the database changes.
		idle();
		assertEquals("Waiting, 2 left", summary(f, R.string.pref_dropbox_status_key));
		click(f, R.string.pref_dropbox_status_key);
		assertEquals(s.getString(R.string.dropbox_cancel_all_prompt), dialogText());
		dialog().getActionButton(DialogAction.POSITIVE).performClick();
		idle();
		assertEquals(0, InternalDb.get().countStartedOrQueuedUploadEntriesForProvider("dropbox", true));
		assertEquals("Nothing to upload", summary(f, R.string.pref_dropbox_status_key));
	}

	@Test
	public void driveSignInReachesTheDriveClientAndSignOutClearsTheAccount() throws Exception {
		SettingsV11Activity s = openSettings();
		GdriveFragment f = open(s, GdriveFragment.class);
		click(f, R.string.pref_gdrive_account_key);
		ShadowActivity.IntentForResult signIn = shadowOf(s).getNextStartedActivityForResult();
		// Drive sign-in is started for a result with request code 4; the result below is delivered
		// to that request.
		assertEquals(4, signIn.requestCode);
		assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.intent.getAction());

		// the test plays the sign-in service
		GoogleSignInAccount account = new GoogleSignInAccount("1", "me@gmail.com", "Me", new Scope("https://www.googleapis.com/auth/drive.file"));
		shadowOf(s).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
		idle();
		// A successful sign-in first shows a progress dialog while the app looks for or creates
		// its Drive folder.
		assertEquals("Preparing Google Drive folder…", dialogText());
		// the real Drive client gets no token here: the folder lookup and creation both fail
		String noToken = "ExecutionException: " + GoogleAuthIOException.class.getName();
		// Both attempts fail without a token: the toast reports attempt 0 and the dialog reports
		// attempt 1, and no login is kept.
		waitFor(() -> ("Error preparing Google Drive folder 1: " + noToken).equals(dialogText()));
		assertEquals("Error preparing Google Drive folder 0: " + noToken, ShadowToast.getTextOfLatestToast());
		assertFalse(Cloud.Gdrive.isLoggedIn());

		Preferences.setString(Prefkey.gdrive_recordings_folder_id_secret, "folder-1");
		Preferences.setString(Prefkey.gdrive_account_email, "me@gmail.com");
		Preferences.setString(Prefkey.gdrive_account_type, "com.google");
		// A linked account is then faked through stored preferences, and the fragment is reopened
		// so it reads them.
		dialog().dismiss();
		s.onBackPressed();
		f = open(s, GdriveFragment.class);
		assertEquals("me@gmail.com", summary(f, R.string.pref_gdrive_account_key));
		click(f, R.string.pref_gdrive_account_key);
		assertEquals("Sign out of Google Drive?", dialogText());
		dialog().getActionButton(DialogAction.POSITIVE).performClick();
		assertFalse(Cloud.Gdrive.isLoggedIn());
		assertNull(Preferences.getString(Prefkey.gdrive_recordings_folder_id_secret));
		assertEquals("Not linked", summary(f, R.string.pref_gdrive_account_key));
	}

	@Test
	public void driveSignInErrorPaths() {
		SettingsV11Activity s = openSettings();
		GdriveFragment f = open(s, GdriveFragment.class);
		click(f, R.string.pref_gdrive_account_key);
		// an account without an e-mail has no Android account to give Drive
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("1", null, "Me")));
		idle();
		assertEquals("GoogleSignInAccount does not contain account", dialogText());

		// no Play services: its error dialog, and cancelling it closes the settings
		System.setProperty("gms.availability", "1");
		try {
			s.onBackPressed();
			f = open(s, GdriveFragment.class);
		} finally {
			System.clearProperty("gms.availability");
		}
		android.app.AlertDialog error = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Google Play services is not available (status 1).", shadowOf(error).getMessage().toString());
		// Cancelling the Play services error dialog finishes the whole settings screen, not just
		// the Drive fragment.
		error.cancel();
		idle();
		assertTrue(s.isFinishing());
	}
}
