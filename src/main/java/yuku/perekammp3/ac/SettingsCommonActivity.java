/*
 * Abstract settings screen base that binds to RecordService while the activity is started and
 * handles results from activities it launched, keyed by request code. While the service connection
 * is up, the sample-rate override preference is enabled; when it drops, the preference is disabled
 * and the stored service reference is cleared. A static helper attaches a listener that keeps a
 * preference's summary in step with its stored value. That listener wraps any listener already on
 * the preference, and that earlier listener can veto both the change and the summary update.
 */
package yuku.perekammp3.ac;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.hiqrecorder.full.R;

import yuku.afw.storage.Preferences;
import yuku.filechooser.FolderChooserActivity;
import yuku.filechooser.FolderChooserResult;
import yuku.perekammp3.App;
import yuku.perekammp3.S;
import yuku.perekammp3.U;
import yuku.perekammp3.ac.base.BasePreferenceActivity;
import yuku.perekammp3.sv.RecordService;
import yuku.perekammp3.util.ShareFileUtil;
import yuku.perekammp3.widget.TwoLineListPreference;

public abstract class SettingsCommonActivity extends BasePreferenceActivity {
	public static final String TAG = SettingsCommonActivity.class.getSimpleName();

	public static final String ACTION_RESOLVE_CONNECTION_SUCCESS = SettingsCommonActivity.class.getName() + ".action.RESOLVE_CONNECTION_SUCCESS";
	public static final String ACTION_SIGN_IN_AUTHENTICATED = SettingsCommonActivity.class.getName() + ".action.SIGN_IN_AUTHENTICATED";

	/**
	 * Set by subclasses; may stay null, so the connection callbacks null-check it before toggling
	 * it.
	 */
	Preference pref_overrideSampleRate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		assert actionBar != null;
		actionBar.a(true);

		// A zero cache color hint turns off the list's cached scroll background, which would
		// otherwise draw a solid color over non-solid backgrounds while scrolling.
		getListView().setCacheColorHint(0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Must be assigned by the subclass before a folder-chooser result arrives, because request
	 * code 1 uses it without a null check.
	 */
	Preference pref_storageDir;

	@Override
	protected void onStart() {
		super.onStart();

		// Paired with the unbind in onStop on the same connection object, so every start must be
		// matched by a stop.
		bindService(S.getRecordServiceIntent(), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		super.onStop();

		unbindService(connection);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1: { // folder chooser
				if (resultCode == RESULT_OK && data != null) {
					FolderChooserResult result = FolderChooserActivity.obtainResult(data);
					if (result != null) {
						// The summary is taken from U.getRecordingDir() rather than from the raw
						// selected folder string.
						Preferences.setString(getString(R.string.pref_storageDir_key), result.selectedFolder);
						pref_storageDir.setSummary(U.getRecordingDir().getAbsolutePath());
					}
				}
			} break;
			// Settings close unless the result is OK and the availability check then returns
			// SUCCESS; a cancel or a still-failing check both end in finish().
			case 2: { // play services resolve error
				// If it's ok now, do nothing. The normal flow of app continues.
				boolean ok = false;
				if (resultCode == RESULT_OK) {
					int gpsResult = GoogleApiAvailability.getInstance().a(this);
					if (gpsResult == ConnectionResult.SUCCESS) {
						ok = true;
					}
				}

				if (!ok) {
					finish();
				}
			} break;
			case 3: { // general gms connection resolve error
				if (resultCode == RESULT_OK) {
					App.getLbm().a(new Intent(ACTION_RESOLVE_CONNECTION_SUCCESS));
				}
			} break;
			// The result code is not checked here; only a non-null, successful sign-in result
			// leads to a broadcast carrying the account.
			case 4: { // google sign in
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
				if (result != null && result.isSuccess()) {
					GoogleSignInAccount acct = result.getSignInAccount();
					App.getLbm().a(new Intent(ACTION_SIGN_IN_AUTHENTICATED).putExtra("account", acct));
				}
			} break;
			case 8001: { // share chooser
				if (resultCode == RESULT_OK) {
					ShareActivity.Result result = ShareActivity.obtainResult(data);
					if (result != null) {
						ShareFileUtil.startExplicitActivityWithGrantedUri(this, result.chosenIntent);
					}
				}
			} break;
		}

		// Runs for every request code, including ones not handled by the switch.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("deprecation")
	protected static void bindPreferenceSummaryToValue(Preference preference) {
		bindPreferenceSummaryToValue(preference, false);
	}

	/**
	 * Bind the summary of the specified preference to reflect the current value
	 * of that preference.
	 *
	 * @see #bindPreferenceSummaryToValue(Preference)
	 */
	@SuppressWarnings("deprecation")
	protected static void bindPreferenceSummaryToValue(Preference preference, boolean invokeOriginal) {
		// Whatever listener was set before is kept so the new listener can chain to it.
		Preference.OnPreferenceChangeListener originalListener = preference.getOnPreferenceChangeListener();

		// check if we've already called this
		final boolean alreadyApplied = originalListener instanceof BindSummaryToValueListener;

		// A repeat call is a no-op, so the listener is never wrapped twice; invokeOriginal is
		// ignored on such a call.
		if (!alreadyApplied) {
			Preference.OnPreferenceChangeListener listener = new BindSummaryToValueListener();
			preference.setOnPreferenceChangeListener(listener);

			// get the initial value and do the first update with this value
			String stringValue = PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), "");
			// The first summary update runs before originalListener is stored, so the earlier
			// listener is not consulted here; a missing value is read as "".
			listener.onPreferenceChange(preference, stringValue);

			// store the original listener
			((BindSummaryToValueListener) listener).originalListener = originalListener;

			// if originalListener is not null, invoke it manually
			if (originalListener != null && invokeOriginal) {
				originalListener.onPreferenceChange(preference, stringValue);
			}
		}
	}

	/**
	 * Each change first goes through the chained listener, then the summary is rewritten according
	 * to the preference type.
	 */
	static class BindSummaryToValueListener implements Preference.OnPreferenceChangeListener {
		Preference.OnPreferenceChangeListener originalListener;

		@Override
		public boolean onPreferenceChange(Preference preference, Object value) {
			if (originalListener != null) {
				// Returning false rejects the change and leaves the summary as it was.
				if (!originalListener.onPreferenceChange(preference, value)) {
					return false;
				}
			}

			String stringValue = value.toString();

			if (preference instanceof ListPreference) {
				// For list preferences, look up the correct display value
				// in the preference's 'entries' list.
				ListPreference listPreference = (ListPreference) preference;
				// A value not found among the entry values gives -1, which clears the summary to
				// null.
				int index = listPreference.findIndexOfValue(stringValue);

				// Set the summary to reflect the new value.
				preference.setSummary(index >= 0 ? removeDetails(listPreference, listPreference.getEntries()[index]) : null);
			} else if (preference instanceof RingtonePreference) {
				// For ringtone preferences, look up the correct display value
				// using RingtoneManager.
				if (TextUtils.isEmpty(stringValue)) {
					// Empty values correspond to 'silent' (no ringtone).
					preference.setSummary("Silent");
				} else {
					Ringtone ringtone = RingtoneManager.getRingtone(preference.getContext(), Uri.parse(stringValue));

					if (ringtone == null) {
						// Clear the summary if there was a lookup error.
						preference.setSummary(null);
					} else {
						// Set the summary to reflect the new ringtone display
						// name.
						String name = ringtone.getTitle(preference.getContext());
						preference.setSummary(name);
					}
				}
			} else {
				preference.setSummary(stringValue);
			}

			return true;
		}

		/**
		 * Only TwoLineListPreference entries containing a newline are shortened: for "A\nB", the
		 * wakelock-type key shows "B" and every other key shows "A". Any other entry is returned
		 * unchanged.
		 */
		private CharSequence removeDetails(ListPreference preference, CharSequence longText) {
			if (preference instanceof TwoLineListPreference) {
				int pos = TextUtils.indexOf(longText, '\n');
				if (pos != -1) {
					if (preference.getKey().equals(App.context.getString(R.string.pref_wakelockType_key))) {
						return TextUtils.substring(longText, pos + 1, longText.length());
					} else {
						return TextUtils.substring(longText, 0, pos);
					}
				}
			}

			return longText;
		}
	}

	/**
	 * Null until the service connects and again after it disconnects; callers of getRekamService
	 * must handle null.
	 */
	RecordService rekamService;

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			rekamService = RecordService.getService(service);

			// The override preference is enabled only while the service reference is available.
			if (pref_overrideSampleRate != null) {
				pref_overrideSampleRate.setEnabled(true);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			rekamService = null;

			if (pref_overrideSampleRate != null) {
				pref_overrideSampleRate.setEnabled(false);
			}
		}
	};

	public RecordService getRekamService() {
		return rekamService;
	}
}
