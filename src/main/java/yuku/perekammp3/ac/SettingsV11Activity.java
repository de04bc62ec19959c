/*
 * Hosts the app's settings as a header-based preference activity. Its headers open fragments for
 * recording, interface, Dropbox and Google Drive upload, troubleshooting, about and a hidden
 * experimental screen. While started, the activity stays bound to the recording service, so the
 * sample-rate override preference is enabled only while that service is connected. Sub-activities
 * that fragments start with the activity as caller report back through the activity's
 * onActivityResult. That method either saves the filename template or turns a Google sign-in into
 * a broadcast that GdriveFragment receives. A shared helper ties a preference's summary to its
 * stored value and chains any listener already set on it.
 */
package yuku.perekammp3.ac;

import android.accounts.Account;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.callbacks.CallbackStrings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dropbox.core.DbxException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.strings.DropboxStrings;
import com.dropbox.core.v2.users.FullAccount;
import com.example.android.supportv7.app.AppCompatPreferenceActivity;
import com.google.android.datatransport.cct.internal.messages.TransportStrings;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.strings.SignInStrings;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import io.opencensus.internal.strings.OpenCensusStrings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import yuku.afw.App;
import yuku.afw.storage.Preferences;
import yuku.androidcrypto.DigestType;
import yuku.androidcrypto.Digester;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.ac.base.BasePreferenceActivity;
import yuku.perekammp3.cloud.GdriveUtilKt;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.localized.ConfigurationWrapper;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.storage.InternalDb;
import yuku.perekammp3.storage.Prefkey;
import yuku.perekammp3.sv.RecordService;
import yuku.perekammp3.sv.UploadService;
import yuku.perekammp3.util.AppLog;
import yuku.perekammp3.util.Background;
import yuku.perekammp3.util.CrlUid;
import yuku.perekammp3.util.Foreground;
import yuku.perekammp3.util.RegisteredNotificationChannels;
import yuku.perekammp3.util.SettingsCommonUtil;
import yuku.perekammp3.util.ShareFileUtil;
import yuku.perekammp3.util.TemplateKt;
import yuku.perekammp3.widget.GainPreference;
import yuku.perekammp3.widget.TwoLineListPreference;

public class SettingsV11Activity extends BasePreferenceActivity {
	static final String TAG = SettingsV11Activity.class.getSimpleName();

	/**
	 * Action name of the broadcast sent after a Google sign-in succeeds. It is prefixed with the
	 * class name so it can't clash with other actions, and GdriveFragment registers for exactly
	 * this string.
	 */
	static final String ACTION_SIGN_IN_AUTHENTICATED = SettingsV11Activity.class.getName() + ".action.SIGN_IN_AUTHENTICATED";

	/**
	 * Set by RecordingFragment when it is created, so onActivityResult can refresh its summary
	 * after the template editor returns; null while that screen has not been built.
	 */
	Preference pref_filenameTemplate;
	/**
	 * Set by TroubleshootingFragment; the service connection toggles its enabled state, so the
	 * override can be used only while rekamService is non-null.
	 */
	Preference pref_overrideSampleRate;
	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected; handed out by
	 * getRekamService to code that acts on the running recorder.
	 */
	RecordService rekamService;

	/**
	 * Both callbacks null-check pref_overrideSampleRate because the service can connect before the
	 * troubleshooting screen is opened, or when it is never opened.
	 */
	final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(final ComponentName name, final IBinder binder) {
			rekamService = RecordService.getService(binder);
			if (pref_overrideSampleRate != null) {
				pref_overrideSampleRate.setEnabled(true);
			}
		}

		@Override
		public void onServiceDisconnected(final ComponentName name) {
			rekamService = null;
			if (pref_overrideSampleRate != null) {
				pref_overrideSampleRate.setEnabled(false);
			}
		}
	};

	/**
	 * Built from the application context, so a caller needs no Activity to create the launch
	 * intent.
	 */
	public static Intent createIntent() {
		return new Intent(App.context, SettingsV11Activity.class);
	}

	public RecordService getRekamService() {
		return rekamService;
	}

	/**
	 * Base of every preference screen here except AboutFragment; it removes the list dividers once
	 * the fragment's view exists.
	 */
	public abstract static class BasePreferenceFragment extends PreferenceFragment {
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			final View rootView = getView();
			// getView is null when no view was created, and the list lookup can miss in a custom
			// layout; in both cases the divider is left alone.
			if (rootView == null) return;

			final ListView listView = rootView.findViewById(android.R.id.list);
			if (listView == null) return;

			listView.setDivider(null);
		}
	}

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// A zero cache color hint makes the list draw a transparent background while scrolling, so
		// the theme background shows through.
		getListView().setCacheColorHint(0);
	}

	@Override
	protected void onStart() {
		super.onStart();

		setTitle(R.string.settings_title);

		// Binding in onStart and unbinding in onStop keeps the two calls paired for each visible
		// period. BIND_AUTO_CREATE creates the service if it isn't running, so the connection
		// callbacks can fire.
		bindService(RecordService.intent(), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();

		unbindService(connection);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Request codes handled here: 2 from the Play services error dialog in GdriveFragment, 4
		// from the Google sign-in intent, 5 from the filename template editor and 8001 from
		// ShareActivity. Code 1 is started by TroubleshootingFragment itself and reaches that
		// fragment through the super call at the end.
		switch (requestCode) {
			case 2: {
				// If the user backs out of fixing Play services, or it is still unavailable
				// afterwards, the Drive screen can't work, so the whole settings activity closes.
				if (resultCode != Activity.RESULT_OK || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
					finish();
				}
				break;
			}
			case 8001: {
				if (resultCode == RESULT_OK) {
					// another activity has been started and we receive back chosen intent
					final ShareActivity.Result result = ShareActivity.obtainResult(data);
					if (result != null) {
						// The chosen target gets the file through an explicit intent that carries
						// a granted URI, which ShareFileUtil builds.
						ShareFileUtil.startExplicitActivityWithGrantedUri(this, result.chosenIntent);
					}
				}
				break;
			}
			case 4: /* Google sign in */ {
				// Both listeners are tied to this activity, so they are dropped if it is destroyed
				// before the task completes. Success passes the account to broadcastSignInAccount;
				// failure is only logged.
				GoogleSignIn.getSignedInAccountFromIntent(data)
					.addOnSuccessListener(this, SettingsV11Activity::broadcastSignInAccount)
					.addOnFailureListener(this, SettingsV11Activity::logSignInFailure);
				break;
			}
			case 5: {
				if (resultCode == Activity.RESULT_OK && data != null) {
					// The editor returns the edited template in the "filenameTemplate" extra. It
					// is saved under the same key the recording fragment reads, then shown as the
					// summary if that preference is still referenced.
					final String newTemplate = data.getStringExtra("filenameTemplate");
					if (newTemplate != null) {
						Preferences.setString(getString(R.string.pref_filenameTemplate_key), newTemplate);
						if (pref_filenameTemplate != null) {
							pref_filenameTemplate.setSummary(newTemplate);
						}
					}
				}
				break;
			}
		}
		// Runs for every request code, including the ones handled above, so requests started by a
		// fragment, such as the battery optimization one, still reach that fragment.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private static void broadcastSignInAccount(final GoogleSignInAccount account) {
		// A null account from a successful task is only logged and no broadcast is sent, so
		// GdriveFragment never prepares a folder and the switch stays off.
		if (account == null) {
			AppLog.e(TAG, "getSignedInAccountFromIntent onSuccess, account: null");
		} else {
			AppLog.d(TAG, "getSignedInAccountFromIntent onSuccess, account: (Account: " + account.getAccount()
				+ ", DisplayName: " + account.getDisplayName() + ", Email: " + account.getEmail() + ", FamilyName: "
				+ account.getFamilyName() + ", GivenName: " + account.getGivenName() + ", GrantedScopes: "
				+ account.getGrantedScopes() + ", Id: " + account.getId() + ", PhotoUrl: " + account.getPhotoUrl()
				+ ", RequestedScopes: " + account.getRequestedScopes() + ")");
			// The account travels in the "account" extra, which GdriveFragment's receiver reads
			// back as a Parcelable. Broadcasting through getLbm decouples this activity-level
			// result from whichever GdriveFragment instance is live.
			yuku.perekammp3.App.getLbm().sendBroadcast(new Intent(ACTION_SIGN_IN_AUTHENTICATED).putExtra("account", account));
		}
	}

	private static void logSignInFailure(final Exception e) {
		AppLog.e(TAG, "Google sign in intent failure", e);
	}

	/**
	 * Headers are loaded from the settings_headers XML. This method may then append one more
	 * header, and it gives the help header a web intent, which onHeaderClick launches instead of a
	 * fragment.
	 */
	@Override public void onBuildHeaders(final List<Header> target) {
		loadHeadersFromResource(R.xml.settings_headers, target);

		{ // check if we need to add Experimental header, if the secret code is typed
			// secret_code is a stored preference string; when it is absent, no extra header is
			// added.
			final String secretCode = Preferences.getString("secret_code");
			if (secretCode != null) {
				// Hashes "(" followed by the stored code with SHA-1 and compares the hex digest
				// with a fixed value. Only an exact match adds the Experimental header, which
				// points at LabsFragment.
				if ("7ab6745c66ab7fbd2ecd6806f05584dfd246a8ca".equals(Digester.toHex(Digester.digest(DigestType.SHA1, "(" + secretCode)))) {
					final Header header = new Header();
					header.title = "Experimental";
					header.fragment = LabsFragment.class.getName();
					target.add(header);
				}
			}
		}

		// Headers are matched by resource id; the help header gets an ACTION_VIEW intent for a
		// help web page.
		for (final Header header : target) {
			if (header.id == R.id.header_id_help_faq) {
				header.intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.vendor.example"));
			}
		}
	}

	@Override public void onHeaderClick(final Header header, final int position) {
		// A header carrying an intent is launched directly. If no activity can take the intent,
		// startActivity throws and a dialog says that no app can open the link.
		if (header.intent != null) {
			try {
				startActivity(header.intent);
			} catch (Exception e) {
				new MaterialDialog.Builder(this).content(TransportStrings.noAppToOpenLinkMessage).positiveText(R.string.ok).show();
			}
		} else {
			super.onHeaderClick(header, position);
		}
	}

	/**
	 * The framework calls this before it instantiates a fragment named in an intent. Only class
	 * names listed in validFragmentNames are accepted, so a header fragment missing from that
	 * array would be refused.
	 */
	@Override protected boolean isValidFragment(String fragmentName) {
		for (Class cls : validFragmentNames) {
			if (cls.getName().equals(fragmentName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Has to include every fragment class that a header names, LabsFragment included, or
	 * isValidFragment refuses to open it.
	 */
	public static Class[] validFragmentNames = new Class[] {
		RecordingFragment.class,
		InterfaceFragment.class,
		DropboxFragment.class,
		GdriveFragment.class,
		TroubleshootingFragment.class,
		AboutFragment.class,
		LabsFragment.class,
	};
	public static int[] validXmlResIds = new int[] {
		R.xml.settings_recording,
		R.xml.settings_interface,
		R.xml.settings_dropbox,
		R.xml.settings_gdrive,
		R.xml.settings_troubleshooting,
		R.xml.settings_labs,
	};

	/**
	 * Shows or hides a preference on the fragment's root screen. Hiding removes it from the screen
	 * but the callers keep the object in fields, so it can be re-added later. Showing checks by
	 * key first, so the preference is never added twice, and then binds its summary; the binder
	 * does nothing if the preference is already bound.
	 */
	static void setPrefVisible(final PreferenceFragment fragment, final Preference preference, final boolean visible) {
		if (visible) {
			if (fragment.findPreference(preference.getKey()) == null) {
				fragment.getPreferenceScreen().addPreference(preference);
			}
			bindPreferenceSummaryToValue(preference);
		} else if (fragment.findPreference(preference.getKey()) != null) {
			fragment.getPreferenceScreen().removePreference(preference);
		}
	}

	/**
	 * Keeps references to the three format-specific quality preferences so they can be removed and
	 * re-added as the file type changes.
	 */
	public static class RecordingFragment extends BasePreferenceFragment {
		private ListPreference pref_filetype;
		private Preference pref_bitrate;
		private Preference pref_bitrate_aac;
		private Preference pref_vorbis_quality;

		@Override public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.settings_recording);

			// The cast requires SettingsV11Activity as host. It is used to give the activity the
			// filename template preference for later result handling.
			final SettingsV11Activity activity = (SettingsV11Activity) getActivity();

			activity.setTitle(R.string.pref_category_recording_title);

			activity.pref_filenameTemplate = findPreference(getString(R.string.pref_filenameTemplate_key));
			if (activity.pref_filenameTemplate != null) {
				final String template = Preferences.getString(activity.pref_filenameTemplate.getKey());
				// With no stored template the generic summary string is shown; otherwise the
				// template itself is the summary.
				if (template == null) {
					activity.pref_filenameTemplate.setSummary(R.string.pref_filenameTemplate_summary);
				} else {
					activity.pref_filenameTemplate.setSummary(template);
				}

				// A click opens the editor activity instead of an inline dialog; returning true
				// marks the click as handled.
				activity.pref_filenameTemplate.setOnPreferenceClickListener(pref -> openFilenameTemplateEditor(activity, pref));
			}

			{
				final CheckBoxPreference pref = (CheckBoxPreference) findPreference(getString(R.string.pref_stereo_key));
				if (pref != null) {
					pref.setOnPreferenceChangeListener(SettingsCommonUtil.getStereo_change(pref, activity));
				}
			}

			{
				final ListPreference pref_minSpace = (ListPreference) findPreference(getString(R.string.pref_minSpace_key));
				SettingsCommonUtil.minSpaceSummarySetup(pref_minSpace);
			}

			pref_filetype = (ListPreference) findPreference(getString(R.string.pref_filetype_key));
			// The entry arrays are copied into lists and set back, which leaves the file type
			// choices as the XML resource defines them.
			List<CharSequence> entries = new ArrayList<>(Arrays.asList(pref_filetype.getEntries()));
			List<CharSequence> entryValues = new ArrayList<>(Arrays.asList(pref_filetype.getEntryValues()));
			pref_filetype.setEntries(entries.toArray(new CharSequence[0]));
			pref_filetype.setEntryValues(entryValues.toArray(new CharSequence[0]));
			// This listener is set before bindPreferenceSummaryToValue runs, so the binder wraps
			// it and the summary is updated only when this listener accepts a change.
			pref_filetype.setOnPreferenceChangeListener(RecordingFragment.this::onFileTypeChanged);
			pref_bitrate = findPreference(getString(R.string.pref_bitrate_key));
			pref_bitrate_aac = findPreference(getString(R.string.pref_bitrate_aac_key));
			pref_vorbis_quality = findPreference(getString(R.string.pref_vorbis_quality_key));
			// Applies the stored file type once at creation; later changes go through
			// onFileTypeChanged.
			displayFormatSettings(pref_filetype.getValue());
			bindPreferenceSummaryToValue(pref_filetype);

			final ListPreference pref_audioSource = (ListPreference) findPreference(getString(R.string.pref_audioSource_key));
			List<CharSequence> audioSrcEntries = new ArrayList<>(Arrays.asList(pref_audioSource.getEntries()));
			List<CharSequence> audioSrcEntryValues = new ArrayList<>(Arrays.asList(pref_audioSource.getEntryValues()));
			// Adds one extra audio source choice. Labels and values are parallel arrays, so both
			// lists get one item at the same position, and its stored value is the string "9".
			audioSrcEntries.add(getString(R.string.pref_audioSource_label_unprocessed));
			audioSrcEntryValues.add("9");
			pref_audioSource.setEntries(audioSrcEntries.toArray(new CharSequence[0]));
			pref_audioSource.setEntryValues(audioSrcEntryValues.toArray(new CharSequence[0]));

			bindPreferenceSummaryToValue(pref_audioSource);

			final GainPreference pref_gain = (GainPreference) findPreference(getString(R.string.pref_gain_key));
			SettingsCommonUtil.gainSummarySetup(pref_gain);
		}

		/**
		 * Opens the filename template editor; the result is handled by the activity.
		 */
		private static boolean openFilenameTemplateEditor(final SettingsV11Activity settingsActivity, final Preference preference) {
			// Started from the activity, not the fragment, with request code 5, so the result
			// arrives in SettingsV11Activity.onActivityResult, which saves the new template. The
			// current stored template, possibly null, seeds the editor.
			settingsActivity.startActivityForResult(FilenameTemplateEditorActivity.createIntent(Preferences.getString(preference.getKey())), 5);
			return true;
		}

		private boolean onFileTypeChanged(final Preference preference, final Object newValueO) {
			final String newValue = (String) newValueO;

			// Visibility follows the new value before it is stored; returning true lets the change
			// be saved.
			displayFormatSettings(newValue);

			return true;
		}

		private void displayFormatSettings(String fileType) {
			// At most one of the three quality preferences stays on screen, keyed by mp3, m4a or
			// ogg. For example, a value that maps to m4a keeps only the AAC bitrate, and a type
			// matching none of the three hides all of them.
			RecordSettings.FileType type = RecordSettings.FileType.fromPrefValue(fileType);

			setPrefVisible(this, pref_bitrate, type == RecordSettings.FileType.mp3);
			setPrefVisible(this, pref_bitrate_aac, type == RecordSettings.FileType.m4a);
			setPrefVisible(this, pref_vorbis_quality, type == RecordSettings.FileType.ogg);
		}
	}

	public static class InterfaceFragment extends BasePreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.settings_interface);

			final Activity activity = getActivity();

			activity.setTitle(R.string.pref_category_interface_title);

			// The plain hide-notification entry is removed whenever it is present.
			final Preference pref_hideNotification = findPreference(getString(R.string.pref_hideNotification_key));
			if (pref_hideNotification != null) {
				getPreferenceScreen().removePreference(pref_hideNotification);
			}

			final Preference pref_hideNotificationOreo = findPreference(getString(R.string.pref_hideNotificationOreo_key));
			if (pref_hideNotificationOreo != null) {
				// The Oreo variant stays only when the Prefkey.trs integer is nonzero. A click
				// listener is attached either way, but a removed entry can't be clicked.
				if (Preferences.getInt(Prefkey.trs, 0) == 0) {
					getPreferenceScreen().removePreference(pref_hideNotificationOreo);
				}

				pref_hideNotificationOreo.setOnPreferenceClickListener(preference -> showOreoTutorial(activity, preference));
			}

			// Changing the alternate icon makes the recorder rebuild its notification. The rebuild
			// is posted to the next main-loop turn, so it runs after the new value has been
			// stored.
			findPreference(getString(R.string.pref_alternateIcon_key)).setOnPreferenceChangeListener(InterfaceFragment::postRestart);

			final CheckBoxPreference pref_alwaysPortrait = (CheckBoxPreference) findPreference(getString(R.string.pref_alwaysPortrait_key));
			if (pref_alwaysPortrait != null) {
				pref_alwaysPortrait.setOnPreferenceChangeListener(SettingsCommonUtil.getAlwaysPortrait_change(activity));
			}

			final CheckBoxPreference pref_notificationStarter = (CheckBoxPreference) findPreference(getString(R.string.pref_notificationStarter_key));
			if (pref_notificationStarter != null) {
				pref_notificationStarter.setOnPreferenceChangeListener(SettingsCommonUtil.getNotificationStarter_change(activity));
			}

			final ListPreference pref_language = (ListPreference) findPreference(getString(R.string.pref_language_key));
			bindPreferenceSummaryToValue(pref_language);
			// The language change is scheduled on a handler, so its work runs after the listener
			// returns and the new value has been saved.
			pref_language.setOnPreferenceChangeListener((preference, newValueO) -> scheduleLanguageChange(pref_language, activity, preference, newValueO));

			final ListPreference pref_freeSpaceUnit = (ListPreference) findPreference(getString(R.string.pref_freeSpaceUnit_key));
			SettingsCommonUtil.freeSpaceUnitSetup(pref_freeSpaceUnit);

			final Preference pref_showSecondsInList = findPreference(getString(R.string.pref_showSecondsInList_key));
			final ListPreference pref_displayFilenamesAs = (ListPreference) findPreference(getString(R.string.pref_displayFilenamesAs_key));
			pref_displayFilenamesAs.setOnPreferenceChangeListener((preference, newValueO) -> toggleEnabledForRaw(pref_showSecondsInList, preference, newValueO));
			// Passing true runs toggleEnabledForRaw with the stored value right away, so
			// showSecondsInList starts disabled when the display mode is "raw".
			bindPreferenceSummaryToValue(pref_displayFilenamesAs, true);
		}

		private boolean scheduleLanguageChange(final ListPreference pref_language, final Activity activity, final Preference preference, final Object newValueO) {
			// The handler is created on the calling main thread and reused by showLanguageChange
			// for the delayed finish.
			final Handler handler = new Handler();
			handler.post(() -> showLanguageChange(pref_language, newValueO, activity, handler));
			return true;
		}

		private boolean showOreoTutorial(final Activity activity, final Preference preference) {
			// The tutorial text is built by expanding its template with the name of the recording
			// notification channel.
			new MaterialDialog.Builder(activity)
				.content(TemplateKt.expand(activity, R.string.hide_notification_oreo_tutorial, getString(R.string.notification_channel_recording_name)))
				.positiveText(R.string.ok)
				.onPositive((dialog, which) -> openNotificationSettings(activity, dialog, which))
				.negativeText(R.string.cancel)
				.show();
			return true;
		}

		private void openNotificationSettings(final Activity activity, final MaterialDialog dialog, final DialogAction which) {
			RegisteredNotificationChannels.INSTANCE.recording(activity);

			startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
				.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName())
			);
		}

		private void showLanguageChange(final ListPreference pref_language, final Object newValueO, final Activity activity, final Handler handler) {
			// Marks the configuration as needing an update and then, one second later, finishes
			// the activity.
			ConfigurationWrapper.notifyConfigurationNeedsUpdate();

			final String newValue = (String) newValueO;
			// Looks up the label of the chosen value in the entries. If the value sits at index 2,
			// the third entry label appears in the loading message.
			final CharSequence label = pref_language.getEntries()[pref_language.findIndexOfValue(newValue)];
			final MaterialDialog dialog = new MaterialDialog.Builder(activity)
				.content(TemplateKt.expand(activity, R.string.language_name_loading, label))
				.progress(true, 0)
				.cancelable(false)
				.show();

			// dismiss dialog after a second, and also finish the activity
			handler.postDelayed(() -> dismissAndFinish(dialog), 1000L);
		}

		/**
		 * getActivity is null if the fragment was detached during the one-second delay; in that
		 * case only the dialog is dismissed.
		 */
		private void dismissAndFinish(final MaterialDialog dialog) {
			dialog.dismiss();
			final Activity activity = getActivity();
			if (activity != null) {
				activity.finish();
			}
		}

		private static boolean toggleEnabledForRaw(final Preference pref_showSecondsInList, final Preference preference, final Object newValueO) {
			// Any value other than exactly "raw" enables the seconds option; returning true lets
			// the change be saved.
			pref_showSecondsInList.setEnabled(!"raw".equals(newValueO));
			return true;
		}

		/**
		 * Posted instead of run inline, so the notification style is rebuilt after the new value
		 * is persisted.
		 */
		private static boolean postRestart(final Preference preference, final Object newValueO) {
			new Handler().post(InterfaceFragment::notifyStyleChanged);
			return true;
		}

		private static void notifyStyleChanged() {
			RecordService.notifyNotificationStyleChanged();
		}
	}

	/**
	 * Shared logic for a cloud upload screen. A subclass supplies a Cloud.Config of resource ids
	 * and keys, plus login, logout and isLoggedIn. onCreate builds the screen, puts an on/off
	 * switch in the action bar and wires the account, status and connection preferences.
	 * updateDisplay derives enabled states and the account summary from the switch and the login
	 * state. displayStatus reflects pending uploads whenever the upload database or upload thread
	 * broadcasts a change.
	 */
	public abstract static class AutoUploadFragment extends BasePreferenceFragment {
		static final String TAG = AutoUploadFragment.class.getSimpleName();

		/** If true, these controls will be enabled or disabled depending on the user's preferences. */
		boolean masterEnabled = true;

		/**
		 * Fetched once in onCreate from getConfig, then used for every key, title and provider
		 * lookup.
		 */
		Cloud.Config config;
		ActionBar actionBar;
		SwitchCompat mainSwitch;
		Preference pref_account;
		Preference pref_auto_upload_new_recordings;
		Preference pref_status;
		Preference pref_upload_connection;

		/**
		 * Triggered both by upload entry changes in the database and by the upload thread
		 * changing; it recounts pending uploads each time.
		 */
		final android.content.BroadcastReceiver statusWillChangeListener = new android.content.BroadcastReceiver() {
			@Override public void onReceive(final Context context, final Intent intent) {
				displayStatus();
			}
		};

		abstract void login();
		abstract void logout();
		protected abstract boolean isLoggedIn();
		protected abstract Cloud.Config getConfig();

		@Override
		public void onCreate(final Bundle icicle) {
			super.onCreate(icicle);

			// Runs first in setup, so getConfig can't rely on anything this method sets up later.
			config = getConfig();

			getActivity().setTitle(config.titleResId);

			addPreferencesFromResource(config.preferenceXmlResId);

			// The host has to be an AppCompatPreferenceActivity. The switch layout fills the
			// action bar's custom area until onDestroy turns that area off again.
			actionBar = ((AppCompatPreferenceActivity) getActivity()).getSupportActionBar();
			actionBar.setCustomView(R.layout.settings_auto_upload_custom_view);
			actionBar.setDisplayShowCustomEnabled(true);
			mainSwitch = actionBar.getCustomView().findViewById(R.id.mainSwitch);

			pref_account = findPreference(getString(config.accountPrefkeyResId));
			pref_auto_upload_new_recordings = findPreference(getString(config.autoUploadNewRecordingsPrefkeyResId));
			pref_status = findPreference(getString(config.statusPrefkeyResId));

			// read from prefs
			mainSwitch.setChecked(Preferences.getBoolean(config.syncEnabledPrefkeyResId, R.bool.pref_auto_upload_sync_enabled_default));
			mainSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
					// Turning the switch on while logged out starts login instead. The switch is
					// put back to off without re-entering this listener, because only a completed
					// login turns it on: handleAccountResult does this for Dropbox and storeFolder
					// for Drive.
					if (isChecked && !isLoggedIn()) {
						// Not logged in at all. But the user wants to use cloud upload
						// So let's log them in.

						// Remove the checker temporarily, so unchecking does not trigger this listener
						buttonView.setOnCheckedChangeListener(null);
						buttonView.setChecked(false);
						buttonView.setOnCheckedChangeListener(this); // re-add the checker

						login();
					} else {
						// Any other toggle is stored; turning the switch on also starts the upload
						// service so queued items begin.
						Preferences.setBoolean(getString(config.syncEnabledPrefkeyResId), isChecked);
						if (isChecked) {
							UploadService.triggerStart();
						}
					}

					// Runs in both branches so the dependent preferences follow the switch.
					updateDisplay();
				}
			});

			pref_account.setOnPreferenceClickListener(AutoUploadFragment.this::onLoginPreferenceClick);

			pref_status.setOnPreferenceClickListener(AutoUploadFragment.this::onStatusPreferenceClick);

			pref_upload_connection = findPreference(getString(config.uploadConnectionPrefkeyResId));
			pref_upload_connection.setOnPreferenceChangeListener(AutoUploadFragment::restartOnConnectionChange);
			// The connection listener is chained under the summary binder, so it runs on later
			// changes but not during this initial bind.
			bindPreferenceSummaryToValue(pref_upload_connection);

			updateDisplay();

			{ // setup upload status broadcast
				// The receiver is registered here and removed in onDestroy, so it covers the
				// fragment's whole lifetime, not just its visible period.
				final IntentFilter statusWillChangeFilter = new IntentFilter();
				statusWillChangeFilter.addAction(InternalDb.ACTION_UPLOAD_ENTRY_CHANGED);
				statusWillChangeFilter.addAction(UploadService.ACTION_UPLOAD_THREAD_CHANGED);
				yuku.perekammp3.App.getLbm().registerReceiver(statusWillChangeListener, statusWillChangeFilter);
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();

			// Hides the switch again so other settings screens that share the action bar don't
			// show it.
			actionBar.setDisplayShowCustomEnabled(false);

			yuku.perekammp3.App.getLbm().unregisterReceiver(statusWillChangeListener);
		}

		@Override public void onStart() {
			super.onStart();
			// Refreshes the status each time the screen becomes visible, in addition to the
			// broadcast-driven updates.
			displayStatus();
		}

		private boolean onStatusPreferenceClick(final Preference preference) {
			// With no started or queued uploads for this provider a click does nothing; otherwise
			// it offers to cancel them all.
			final int uploadCount = InternalDb.get().countStartedOrQueuedUploadEntriesForProvider(config.providerName, true);
			if (uploadCount == 0) return true;

			// The positive button is labelled cancel, so confirming cancels the uploads; the
			// negative button keeps them.
			new MaterialDialog.Builder(getActivity())
				.content(R.string.dropbox_cancel_all_prompt)
				.positiveText(R.string.cancel)
				.negativeText(R.string.dont_cancel)
				.onPositive((dialog, which) -> cancelUploads(dialog, which))
				.show();
			return true;
		}

		private void cancelUploads(final MaterialDialog dialog, final DialogAction which) {
			// Signals the upload service to cancel first, then deletes this provider's started and
			// queued entries.
			UploadService.notifyCancel(null);
			InternalDb.get().deleteStartedOrQueuedUploadEntriesForProvider(config.providerName);
		}

		void displayStatus() {
			final int uploadCount = InternalDb.get().countStartedOrQueuedUploadEntriesForProvider(config.providerName, true);
			// Example: with 3 entries and the upload thread running, the summary is the
			// currently-syncing text with "3"; with the thread stopped it is the waiting text with
			// "3"; with 0 it is the not-syncing text.
			if (uploadCount == 0) {
				pref_status.setSummary(R.string.pref_dropbox_status_summary_not_syncing);
			} else {
				final String formattedCount = String.valueOf(uploadCount);
				if (UploadService.isUploadThreadRunning()) {
					pref_status.setSummary(getString(R.string.pref_dropbox_status_summary_currently_syncing, formattedCount));
				} else {
					pref_status.setSummary(getString(R.string.pref_dropbox_status_summary_waiting, formattedCount));
				}
			}
		}

		private boolean onLoginPreferenceClick(final Preference preference) {
			// A click starts login when logged out; when logged in it asks the user to confirm
			// logout.
			if (!isLoggedIn()) {
				login();
			} else {
				new MaterialDialog.Builder(getActivity())
					.content(config.logoutPromptResId)
					.positiveText(R.string.ok)
					.negativeText(R.string.cancel)
					.onPositive((dialog, which) -> logoutConfirmed(dialog, which))
					.show();
			}
			return true;
		}

		private void logoutConfirmed(final MaterialDialog dialog, final DialogAction which) {
			// After logout the switch is forced off. Through its listener this stores sync as
			// disabled, and the display is then refreshed.
			logout();
			mainSwitch.setChecked(false);
			updateDisplay();
		}

		private static boolean restartOnConnectionChange(final Preference preference, final Object newValueO) {
			// Posted so the upload service is started again after the new connection value has
			// been saved.
			new Handler().post(AutoUploadFragment::triggerUploadStart);
			return true;
		}

		private static void triggerUploadStart() {
			UploadService.triggerStart();
		}

		void updateDisplay() {
			// Example: with masterEnabled true and the switch off, the account, connection and
			// switch stay enabled while auto-upload and status are disabled. With masterEnabled
			// false, all five are disabled.
			final boolean enabled = mainSwitch.isChecked();

			pref_auto_upload_new_recordings.setEnabled(masterEnabled && enabled);
			pref_status.setEnabled(masterEnabled && enabled);

			pref_account.setEnabled(masterEnabled);
			pref_upload_connection.setEnabled(masterEnabled);
			mainSwitch.setEnabled(masterEnabled);

			if (isLoggedIn()) {
				// Shows the stored email as the summary; the not-linked text is used whenever
				// isLoggedIn is false.
				final String accountEmail = Preferences.getString(config.accountEmailPrefkey);
				pref_account.setSummary(accountEmail);
			} else {
				pref_account.setSummary(R.string.pref_dropbox_account_summary_not_linked);
			}
		}
	}

	public static class DropboxFragment extends AutoUploadFragment {
		/**
		 * Holds the client after a successful login or resume. Null means onResume still has to
		 * find a token.
		 */
		DbxClientV2 mDBApi;

		@Override
		protected boolean isLoggedIn() {
			return Cloud.Dropbox.isLoggedIn();
		}

		@Override
		protected Cloud.Config getConfig() {
			return Cloud.Dropbox.getConfig();
		}

		@Override
		protected void login() {
			final Context context = getActivity();
			// Checks that the app is set up to receive the auth callback. On failure it shows an
			// error, logs every app that also answers the callback scheme, and returns without
			// starting auth.
			if (!AuthActivity.checkAppBeforeAuth(context, "YOUR_DROPBOX_APP_KEY", false)) {
				new MaterialDialog.Builder(context).content(R.string.dropbox_error_message_multiple_apps).positiveText(R.string.ok).show();

				// As a troubleshooting, let's try to find which app(s) have matching scheme
				final Intent schemeIntent = new Intent(Intent.ACTION_VIEW);
				schemeIntent.setData(Uri.parse("db-YOUR_DROPBOX_APP_KEY://1/connect"));
				final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(schemeIntent, 0);
				AppLog.d(TAG, "Other apps that receive the same dropbox scheme callback (probably Hi-Q variant):");
				for (final ResolveInfo info : list) {
					AppLog.d(TAG, "- " + info);
				}

				return;
			}

			// Opens the Dropbox authorization flow; the token is collected later in onResume, when
			// the user comes back to this screen.
			Auth.startOAuth2Authentication(context, "YOUR_DROPBOX_APP_KEY");
		}

		@Override
		void logout() {
			// Both removals sit between hold and unhold, and unhold is in finally so it runs even
			// if a removal throws.
			Preferences.hold();
			try {
				Preferences.remove(Prefkey.dropbox_account_email);
				Preferences.remove(Prefkey.dropbox_access_token_secret);
				mDBApi = null;
			} finally {
				Preferences.unhold();
			}
		}

		@Override
		public void onResume() {
			super.onResume();

			// There are four resume outcomes. A client already exists; there is no token at all;
			// there is a token and a stored email, so the client is ready; or there is a token but
			// no email, in which case the account is fetched in the background.
			if (mDBApi != null) {
				AppLog.d(TAG, "@@onDropboxResume [Resume case 1 of 4] already logged in");
			} else { // DB not yet initialized
				{ // try to obtain OAuth token
					// Option 1: from a just-finished authentication
					String accessToken = Auth.getOAuth2Token();
					// Option 2: if there is none, use the token stored in preferences.
					if (TextUtils.isEmpty(accessToken)) {
						// A token from a just-finished authentication takes priority; the stored
						// token is used only when that one is null or empty.
						accessToken = Preferences.getString(Prefkey.dropbox_access_token_secret);
					}

					if (accessToken != null) {
						final DbxClientV2 client = Cloud.Dropbox.client(accessToken);

						final String email = Preferences.getString(Prefkey.dropbox_account_email);
						// The token and email are written together only after the account fetch
						// succeeds; until then neither is stored and mDBApi stays null.
						if (email == null) { // we have a token but haven't retrieved the email address. Show progress dialog and load it.
							AppLog.d(TAG, SignInStrings.dropboxAccountEmailLog);
							MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
								.content(R.string.dropbox_loading_getting_account)
								.progress(true, 0)
								.show();

							final String token = accessToken;
							// The token is copied into a final local so the background lambda can
							// capture it.
							Background.run(() -> fetchAccount(client, dialog, token));
						} else { // we have OAuth token and email address. Yey. We are ready.
							AppLog.d(TAG, "@@onDropboxResume [Resume case 3 of 4] we are ready!");
							mDBApi = client;
						}
					} else {
						AppLog.d(TAG, "@@onDropboxResume [Resume case 2 of 4] we do not have any access token");
					}
				}
			}
		}

		private void fetchAccount(final DbxClientV2 client, final MaterialDialog dialog, final String accessToken) {
			// Carries either the FullAccount or the DbxException over to the main-thread handler.
			final AtomicReference<Object> response = new AtomicReference<>(); // fetch result OR exception. (we don't need Future)
			try {
				FullAccount account = client.users().getCurrentAccount();

				response.set(account);
			} catch (DbxException e) {
				response.set(e);
			}

			// handle response in main thread
			dialog.dismiss();

			final Activity activity = getActivity();
			// If the user has left the screen by now, the result is dropped and nothing is stored.
			if (activity == null || activity.isFinishing()) return;

			Foreground.run(() -> handleAccountResult(response, accessToken, client, activity));
		}

		private void handleAccountResult(
			final AtomicReference<Object> response,
			final String accessToken,
			final DbxClientV2 client,
			final Activity activity
		) {
			Object r = response.get();
			// Only a FullAccount counts as success. The email and token are then saved under one
			// hold, the client is kept and the switch is turned on; anything else shows an error
			// and stores nothing.
			if (r instanceof FullAccount) {
				FullAccount account = (FullAccount) r;
				Preferences.hold();
				try {
					Preferences.setString(Prefkey.dropbox_account_email, account.getEmail());
					Preferences.setString(Prefkey.dropbox_access_token_secret, accessToken);
					mDBApi = client;
				} finally {
					Preferences.unhold();
				}
				mainSwitch.setChecked(true);
				updateDisplay();
			} else {
				//Failed, show error and don't proceed
				new MaterialDialog.Builder(activity).content("Failed to get Dropbox user info. Please try again later.").positiveText(R.string.ok).show();
			}
		}
	}

	/**
	 * Google Drive version of the upload screen. Login runs the Google sign-in intent, and the
	 * result comes back to the activity, which broadcasts the account to this fragment. The
	 * fragment then finds or creates its recordings folder on Drive on a background thread. On the
	 * main thread it stores the folder id and account details, then turns the switch on.
	 */
	public static class GdriveFragment extends AutoUploadFragment {
		static final String TAG = GdriveFragment.class.getSimpleName();
		/**
		 * Marker property put on every folder this fragment creates.
		 */
		static final Map<String, String> CUSTOM_PROPERTY_RECORDINGS_FOLDER = Collections.singletonMap("HIQ_RECORDER_RECORDINGS_FOLDER", "1");

		/**
		 * Stays null when Play services was unavailable in onCreate; login and logout check for
		 * that case.
		 */
		GoogleSignInClient signInClient;
		final BroadcastReceiver signInAuthenticatedListener = new BroadcastReceiver() {
			@Override public void onReceive(Context context, Intent intent) {
				GoogleSignInAccount account = intent.getParcelableExtra("account");
				prepareRecordingsFolder(account);
			}
		};

		@Override protected Cloud.Config getConfig() {
			return Cloud.Gdrive.getConfig();
		}

		@Override protected boolean isLoggedIn() {
			return Cloud.Gdrive.isLoggedIn();
		}

		@Override void login() {
			if (signInClient == null) {
				AppLog.e(TAG, "GoogleSignInClient is null");
				return;
			}

			// be sure to show account picker
			signInClient.signOut();

			// signOut is called just before this, so the sign-in intent shows the account picker
			// instead of reusing a cached account.
			Intent signInIntent = signInClient.getSignInIntent();
			// Started from the activity with request code 4, so SettingsV11Activity receives the
			// result and broadcasts the account.
			getActivity().startActivityForResult(signInIntent, 4);
		}

		@Override void logout() {
			// The stored account and folder data are removed before the client check, so they are
			// cleared even when no client exists.
			Preferences.remove(Prefkey.gdrive_account_email);
			Preferences.remove(Prefkey.gdrive_account_type);
			Preferences.remove(Prefkey.gdrive_recordings_folder_id_secret);

			if (signInClient == null) {
				AppLog.e(TAG, "GoogleSignInClient is null");
				return;
			}

			signInClient.revokeAccess();
		}

		@Override public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
			final int googlePlayServiceStatus = googleApiAvailability.isGooglePlayServicesAvailable(getActivity());
			if (googlePlayServiceStatus != ConnectionResult.SUCCESS) {
				// Request code 2 sends the resolution result to the activity, which closes if it
				// failed; cancelling the dialog closes it too. The early return leaves
				// signInClient null.
				googleApiAvailability.showErrorDialogFragment(getActivity(), googlePlayServiceStatus, 2, dialog -> getActivity().finish() /* in case user cancels - just go back */);

				return;
			}

			final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.requestScopes(new Scope("https://www.googleapis.com/auth/drive.file")) // for files that we create ourselves
				.build();
			signInClient = GoogleSignIn.getClient(getActivity(), gso);

			// Registered here and removed in onDestroy, so the account broadcast reaches this
			// fragment only while it exists.
			yuku.perekammp3.App.getLbm().registerReceiver(signInAuthenticatedListener, new IntentFilter(ACTION_SIGN_IN_AUTHENTICATED));
		}

		@Override public void onDestroy() {
			super.onDestroy();
			yuku.perekammp3.App.getLbm().unregisterReceiver(signInAuthenticatedListener);
		}

		void prepareRecordingsFolder(final GoogleSignInAccount account) {
			// The Drive service is built from an Android Account; a sign-in result without one
			// shows an error and stops.
			final Account androidAccount = account.getAccount();
			if (androidAccount == null) {
				new MaterialDialog.Builder(getActivity())
					.content("GoogleSignInAccount does not contain account")
					.positiveText(R.string.ok)
					.show();
				return;
			}

			// Shared with the background thread. It is set when the user cancels the dialog, after
			// which a found or created folder is not stored.
			final AtomicBoolean cancelled = new AtomicBoolean();

			final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
				.content("Preparing Google Drive folder\u2026")
				.progress(true, 0)
				.cancelable(true)
				.cancelListener(dialogInterface -> cancelPreparing(cancelled, dialogInterface))
				.show();

			// Created on the main thread, so work posted to it from the background thread runs on
			// the UI thread.
			final Handler handler = new Handler();

			// create Drive service and then query for folder in background
			new Thread(() -> prepareFolderInBackground(androidAccount, handler, cancelled, dialog)).start();
		}

		private void cancelPreparing(final AtomicBoolean cancelled, final DialogInterface dialog) {
			// Cancelling also finishes the activity. The background thread keeps running but skips
			// storing its result.
			cancelled.set(true);

			getActivity().finish();
		}

		private void prepareFolderInBackground(
			final Account androidAccount,
			final Handler handler,
			final AtomicBoolean cancelled,
			final MaterialDialog dialog
		) {
			// A single-thread executor runs each blocking Drive call in turn while this thread
			// waits on it through Tasks.await.
			final ExecutorService executor = Executors.newSingleThreadExecutor();
			try {
				final Drive service = GdriveUtilKt.createGdriveService(App.context, androidAccount);

				// An existing folder is looked up first, so repeated logins reuse it instead of
				// creating another one.
				String folderId = findExistingFolder(handler, service, executor);

				if (folderId == null) {
					AppLog.d(TAG, CallbackStrings.recordingsFolderMessage);
					// The new folder gets the folder MIME type and the marker property.
					final com.google.api.services.drive.model.File file = new com.google.api.services.drive.model.File()
						.setName(DropboxStrings.audioRecorderName)
						.setMimeType("application/vnd.google-apps.folder")
						.setProperties(CUSTOM_PROPERTY_RECORDINGS_FOLDER);

					{ // create folder
						// Tasks.await rethrows a failure in create as ExecutionException, which
						// the catch below handles.
						com.google.api.services.drive.model.File createdFile = Tasks.await(Tasks.call(executor, () -> createFolder(service, file)));
						folderId = createdFile.getId();
						if (folderId != null) {
							AppLog.d(TAG, "Created recordings folder with id: " + folderId);
						} else {
							AppLog.d(TAG, "Creating recordings folder returns a null folder id");
						}
					}
				}

				// If there is still no id after both attempts, a failure dialog is shown. A found
				// or created id is stored on the main thread unless the user cancelled; after a
				// cancel, nothing is posted.
				if (folderId == null) {
					handler.post(() -> showFolderFailure());
				} else if (!cancelled.get()) {
					AppLog.d(TAG, "Drive recording folder id: " + folderId);
					final String resultFolderId = folderId;
					handler.post(() -> {
						storeFolder(resultFolderId, androidAccount);
					});
				}
			} catch (InterruptedException | ExecutionException e) {
				// Interruption and errors from the create step end up in a dialog. Errors from the
				// find step are handled inside findExistingFolder and fall through to the create
				// step.
				handler.post(() -> showPrepareError(e));
			} finally {
				// Runs on every path, so the executor shuts down and the progress dialog closes.
				executor.shutdown();
				dialog.dismiss();
			}
		}

		private void showPrepareError(final Exception e) {
			AppLog.e(TAG, "Error preparing Google Drive folder 1", e);
			new MaterialDialog.Builder(getActivity())
				.content("Error preparing Google Drive folder 1: " + e.getClass().getSimpleName() + ": " + e.getMessage())
				.positiveText(R.string.ok)
				.show();
		}

		private void storeFolder(final String folderId, final Account androidAccount) {
			AppLog.d(TAG, "Storing recordings folder id");
			// The ids are saved even when the fragment is no longer attached; only the UI update
			// depends on isAdded.
			Preferences.setString(Prefkey.gdrive_recordings_folder_id_secret, folderId);
			Preferences.setString(Prefkey.gdrive_account_email, androidAccount.name);
			Preferences.setString(Prefkey.gdrive_account_type, androidAccount.type);
			// Once the fragment is detached its screen is gone, so the switch and display are left
			// alone.
			if (!isAdded()) {
				return;
			}
			// Google Drive folder is ready, turn on the switch
			mainSwitch.setChecked(true);
			updateDisplay();
		}

		private void showFolderFailure() {
			new MaterialDialog.Builder(getActivity())
				.content("Connected to Google Drive, but requests to find an existing recordings folder and to create a new folder were not successful.")
				.positiveText(R.string.ok)
				.show();
		}

		/**
		 * This method blocks, so run this in another thread.
		 */
		private static com.google.api.services.drive.model.File createFolder(final Drive drive, final com.google.api.services.drive.model.File file) throws IOException {
			// Creates the file on Drive with the given metadata and returns the server's version
			// of it, which includes its id.
			return drive.files()
				.create(file)
				.execute();
		}

		/**
		 * @return the folder id, or null if none was found or there was an error.
		 */
		private String findExistingFolder(Handler handler, Drive service, Executor executor) throws InterruptedException {
			try {
				// Runs the query on the executor and waits for it. A null list, null files or no
				// folder-typed entry all end in a null return.
				FileList fileList = Tasks.await(Tasks.call(executor, () -> queryFolders(service)));
				if (fileList == null) {
					AppLog.d(TAG, "Query returned a null fileList");
				} else {
					List<com.google.api.services.drive.model.File> files = fileList.getFiles();
					if (files == null) {
						AppLog.d(TAG, "Query returned a null files");
					} else {
						final int size = files.size();
						AppLog.d(TAG, "Query result size: " + size);
						for (int i = 0; i < size; i++) {
							com.google.api.services.drive.model.File file1 = files.get(i);
							// The first entry with the folder MIME type wins; the rest of the
							// results are ignored.
							if ("application/vnd.google-apps.folder".equals(file1.getMimeType())) {
								// this is the folder id we want.
								String folderId = file1.getId();
								AppLog.d(TAG, "Found existing recordings folder id: " + folderId);
								return folderId;
							}
						}
					}
				}
			} catch (ExecutionException e) {
				// A failed query only shows a toast, posted to the main thread, and returns null,
				// so the caller goes on to create a new folder.
				handler.post(() -> showFolderFindError(e));
			}
			return null;
		}

		/**
		 * This method blocks, so run this in another thread.
		 */
		private static FileList queryFolders(final Drive drive) throws IOException {
			// A list request filtered by the stored query string. Only the page that execute
			// returns is read.
			return drive.files().list()
				.setQ(OpenCensusStrings.recordingsFolderQuery)
				.execute();
		}

		private void showFolderFindError(final ExecutionException e) {
			AppLog.e(TAG, "Error preparing Google Drive folder 0", e);
			Toast.makeText(getActivity(), "Error preparing Google Drive folder 0: " + e.getClass().getSimpleName() + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public static class TroubleshootingFragment extends BasePreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.settings_troubleshooting);

			final SettingsV11Activity activity = (SettingsV11Activity) getActivity();

			activity.setTitle(R.string.pref_category_troubleshooting_title);

			// Handed to the activity so the service connection can enable or disable it; the
			// activity's field is null when this lookup finds nothing.
			final Preference pref_overrideSampleRate = findPreference(getString(R.string.pref_overrideSampleRate_key));
			if (pref_overrideSampleRate != null) {
				pref_overrideSampleRate.setOnPreferenceClickListener(SettingsCommonUtil.getOverrideSampleRate_click(activity));
			}
			activity.pref_overrideSampleRate = pref_overrideSampleRate;

			final Preference pref_sendDeviceInfo = findPreference(getString(R.string.pref_sendDeviceInfo_key));
			if (pref_sendDeviceInfo != null) {
				pref_sendDeviceInfo.setOnPreferenceClickListener(SettingsCommonUtil.getSendDeviceInfo_click(getActivity()));
			}

			final Preference pref_showDurationNotif = findPreference(getString(R.string.pref_showDurationNotif_key));
			// Changing the duration display makes the recorder rebuild its notification on the
			// next main-loop turn, after the value has been saved.
			pref_showDurationNotif.setOnPreferenceChangeListener(TroubleshootingFragment::restartHandler);

			final Preference pref_wakelockType = findPreference(getString(R.string.pref_wakelockType_key));
			bindPreferenceSummaryToValue(pref_wakelockType);
		}

		@Override
		public void onStart() {
			super.onStart();

			// Checked again on each start, because the user can change the exemption in system
			// settings while away from this screen.
			configureBatteryOptimizationsDisplay();
		}

		void configureBatteryOptimizationsDisplay() {
			final Preference pref_ignoreBatteryOptimizations = findPreference(getString(R.string.pref_ignoreBatteryOptimizations_key));
			if (pref_ignoreBatteryOptimizations != null) {
				final Context context = getActivity();
				final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				// A missing PowerManager counts as not ignoring.
				final boolean ignoring = powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
				if (ignoring) {
					pref_ignoreBatteryOptimizations.setSummary(R.string.pref_ignoreBatteryOptimizations_summary_ignoring);
					// When the app is already exempt, the click listener is removed and tapping
					// does nothing.
					pref_ignoreBatteryOptimizations.setOnPreferenceClickListener(null);
				} else {
					pref_ignoreBatteryOptimizations.setSummary(R.string.pref_ignoreBatteryOptimizations_summary_not_ignoring);
					pref_ignoreBatteryOptimizations.setOnPreferenceClickListener(preference -> startBatteryOptimizationRequest(context, preference));
				}
			}
		}

		private boolean startBatteryOptimizationRequest(final Context context, final Preference preference) {
			// Asks the system to exempt this package; request code 1 brings the result back to
			// this fragment's onActivityResult.
			final Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.getPackageName()));
			startActivityForResult(intent, 1);
			return true;
		}

		@Override
		public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			if (requestCode == 1) { // battery optimization request
				// we don't really care about resultCode
				configureBatteryOptimizationsDisplay();
			}
		}

		private static boolean restartHandler(final Preference preference, final Object newValueO) {
			new Handler().post(TroubleshootingFragment::notifyStyleChanged);
			return true;
		}

		private static void notifyStyleChanged() {
			RecordService.notifyNotificationStyleChanged();
		}
	}

	/**
	 * Opened only from the Experimental header that onBuildHeaders adds after the code check; it
	 * loads no preferences of its own.
	 */
	public static class LabsFragment extends BasePreferenceFragment {
	}

	/**
	 * Change listener that first runs a chained listener and then rewrites the summary to show the
	 * new value.
	 */
	static class BindSummaryToValueListener implements Preference.OnPreferenceChangeListener {
		/**
		 * The listener that was on the preference before binding, or null if there was none.
		 */
		Preference.OnPreferenceChangeListener originalListener;

		@Override
		public boolean onPreferenceChange(final Preference preference, final Object value) {
			if (originalListener != null) {
				// A chained listener that returns false vetoes the change: the summary stays as it
				// was and the value isn't saved.
				if (!originalListener.onPreferenceChange(preference, value)) {
					return false;
				}
			}

			// The value is handled in string form; preferences other than lists and ringtones show
			// that string as their summary.
			final String systemValue = value.toString();
			if (preference instanceof ListPreference) {
				// For list preferences, look up the correct display value in
				// the preference's 'entries' list (since they have separate labels/values).
				final ListPreference listPreference = (ListPreference) preference;
				final int prefIndex = listPreference.findIndexOfValue(systemValue);

				final CharSequence displayValue;
				// A value with no matching entry, index -1, clears the summary.
				if (prefIndex >= 0) {
					displayValue = removeDetails(listPreference, listPreference.getEntries()[prefIndex]);
				} else {
					displayValue = null;
				}
				preference.setSummary(displayValue);
			} else if (preference instanceof RingtonePreference) {
				// For ringtone preferences, look up the correct display value
				// using RingtoneManager.
				if (TextUtils.isEmpty(systemValue)) {
					// Empty values correspond to 'silent' (no ringtone).
					preference.setSummary("Silent");
				} else {
					final Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(systemValue));
					if (ringtone == null) {
						preference.setSummary(null); // unresolvable ringtone
					} else {
						preference.setSummary(ringtone.getTitle(preference.getContext()));
					}
				}
			} else {
				preference.setSummary(systemValue);
			}
			return true;
		}

		/**
		 * For a {@link TwoLineListPreference}, keeps only one line of the entry:
		 * the part after the first newline for the wakelock type preference,
		 * the first line for all others.
		 */
		private CharSequence removeDetails(final ListPreference listPreference, final CharSequence displayValue) {
			// Example: an entry "A\nB" shows as "B" for the wakelock type preference and as "A"
			// for any other two-line list. Entries without a newline, and ordinary list
			// preferences, come back unchanged.
			if (!(listPreference instanceof TwoLineListPreference)) {
				return displayValue;
			} else {
				final int firstNewline = TextUtils.indexOf(displayValue, '\n');
				if (firstNewline == -1) {
					return displayValue;
				} else {
					final String key = listPreference.getKey();
					// hmm, seems too hacky. I don't like this.
					if (key.equals(App.context.getString(R.string.pref_wakelockType_key))) {
						// get rid of the first line
						return TextUtils.substring(displayValue, firstNewline + 1, displayValue.length());
					} else {
						// keep only the first line
						return TextUtils.substring(displayValue, 0, firstNewline);
					}
				}
			}
		}
	}

	/**
	 * Using {@link #bindPreferenceSummaryToValue(Preference, boolean)} with callAssignedListenerNow = false.
	 */
	protected static void bindPreferenceSummaryToValue(final Preference preference) {
		bindPreferenceSummaryToValue(preference, false);
	}

	/**
	 * Binds a preference's summary to its current value (as well as its model
	 * value). When the preference's value is changed, its summary (line of text
	 * below the preference title) is updated to reflect the value. The summary
	 * is also immediately updated upon calling this method. The exact display
	 * format is dependent on the type of preference.
	 *
	 * @param callAssignedListenerNow Should we make sure the preference listener is called?
	 */
	protected static void bindPreferenceSummaryToValue(final Preference preference, boolean callAssignedListenerNow) {
		// Here we check if another OnPreferenceChangeListener is already active in the preference.
		// If so, lets use that one as the original listener, and call it ourselves when the preference listener is called.
		final Preference.OnPreferenceChangeListener originalListener = preference.getOnPreferenceChangeListener();

		// Binding twice would wrap the binder around itself and lose the real original listener,
		// so a preference that is already bound is left alone.
		if (originalListener instanceof BindSummaryToValueListener) {
			// Already bounded, ignore.
			return;
		}

		final BindSummaryToValueListener listener = new BindSummaryToValueListener();

		// Set the listener to watch for value changes.
		preference.setOnPreferenceChangeListener(listener);

		// Trigger the listener immediately with the preference's
		// current value.
		final String value = PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), "");
		// Updates the summary from the stored value before originalListener is attached, so the
		// chained listener isn't called for this first pass. A missing stored value is read as "",
		// which for a list without an empty value clears the summary.
		listener.onPreferenceChange(preference, value);

		// call the assigned listener
		listener.originalListener = originalListener;
		// originalListener is attached just above. With the flag set, it also receives the stored
		// value once, and its return value is ignored here.
		if (originalListener != null && callAssignedListenerNow) {
			originalListener.onPreferenceChange(preference, value);
		}
	}

	/**
	 * A plain fragment, not a preference screen, that shows version details and the translator
	 * list.
	 */
	public static class AboutFragment extends Fragment {
		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			return inflater.inflate(R.layout.dialog_about, container, false);
		}

		@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			getActivity().setTitle(R.string.pref_category_about_title);
		}

		@Override
		public void onActivityCreated(final Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			final View v = getView();
			// Without a view there is nothing to fill in.
			if (v == null) return;

			final TextView lVersion = v.findViewById(R.id.lVersion);
			final TextView lTranslators = v.findViewById(R.id.lTranslators);
			final TextView tWebsiteLink = v.findViewById(R.id.tWebsiteLink);

			final Context context = getActivity();
			final String buildDist = context.getString(R.string.build_dist);
			// The version text is the version name, then the version code, last-commit string and
			// build distribution in parentheses, then a line with the package name and a final
			// labelled line.
			lVersion.setText(App.getVersionName() + " (" + App.getVersionCode() + "." + context.getString(R.string.last_commit_hash) + "-" + buildDist + ")\n" + context.getPackageName() + "\nnangka " + CrlUid.get());

			final String translators_list[] = context.getResources().getStringArray(R.array.translators_list);
			final SpannableStringBuilder sb = new SpannableStringBuilder();

			sb.append(context.getString(R.string.about_translators)).append(CallbackStrings.doubleNewlineAlt);
			// Bolds only what has been appended so far: the heading and the separator after it.
			sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), 0);

			for (String item : translators_list) {
				// Bracketed text in an item is a link target. For "Ann [x]Team", "Ann " is plain
				// text and "Team" links to x; the bracketed part itself is not shown.
				final int pos_lb = item.indexOf('[');
				if (pos_lb != -1) {
					final int pos_rb = item.indexOf(']', pos_lb);
					sb.append(item.substring(0, pos_lb));
					final int pos_url = sb.length();
					sb.append(item.substring(pos_rb + 1));
					sb.setSpan(new URLSpan(item.substring(pos_lb + 1, pos_rb)), pos_url, sb.length(), 0);
				} else {
					sb.append(item);
				}

				sb.append('\n');
			}

			lTranslators.setText(sb);
			// LinkMovementMethod makes the URLSpans respond to taps.
			lTranslators.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
