/*
 * Shows a screen that starts and binds a local HTTP service and tells the user which address to
 * open, provided the device is on a wifi network or running a hotspot. onCreate resolves the
 * network name, then either starts, binds and registers two receivers, or shows a dialog that ends
 * the activity. The bound service, the status-change broadcast and the connectivity broadcast all
 * lead to refreshDisplay, which reads the service status and fills four text views. Hotspot state
 * is read through reflective calls on WifiManager held in a nested helper.
 */
package yuku.perekammp3.ac;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.crashlytics.ktx.strings.CrashlyticsKtxStrings;
import com.google.firebase.installations.time.values.InstallationsTimeValues;

import java.lang.reflect.Method;
import java.util.List;

import kotlin.Pair;

import yuku.afw.App;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.ac.base.BaseActivity;
import yuku.perekammp3.sv.HttpdService;
import yuku.perekammp3.tracking.Tracker;
import yuku.perekammp3.util.AppLog;

public class WifiServerActivity extends BaseActivity {
	static final String TAG = WifiServerActivity.class.getSimpleName();

	// views
	Button bStop;
	TextView tInstructions1;
	TextView tInstructions2;
	TextView tInstructions3;
	TextView tOtherAddresses;

	// state
	HttpdService service;
	/**
	 * True only when onCreate took the success branch, so onDestroy undoes a binding and two
	 * registrations only when they were made; unbinding or unregistering something never
	 * registered throws IllegalArgumentException.
	 */
	boolean bindingNeedsCleanup;
	/**
	 * Set in onCreate from the connected network's SSID or the hotspot configuration and never
	 * recomputed afterwards, even when the connectivity receiver fires.
	 */
	String currentSsid;

	public static Intent createIntent() {
		return new Intent(App.context, WifiServerActivity.class);
	}

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wifi_server);

		Tracker.trackEvent("httpd_screen_open");

		bStop = findViewById(R.id.bStop);
		tInstructions1 = findViewById(R.id.tInstructions1);
		tInstructions2 = findViewById(R.id.tInstructions2);
		tInstructions3 = findViewById(R.id.tInstructions3);
		tOtherAddresses = findViewById(R.id.tOtherAddresses);

		bStop.setOnClickListener(bStop_click);

		// The system service is cast to WifiManager, so the key must name the wifi service or the
		// cast fails at startup.
		final WifiManager wm = (WifiManager) getApplicationContext().getSystemService(InstallationsTimeValues.wifiKey);
		// 0 = none, 1 = normal wifi network, 2 = wifi hotspot
		int wifiOn = 0;
		// Hotspot state is only queried when ordinary wifi is off, so a device with both reports
		// 1.
		if (wm.isWifiEnabled()) {
			wifiOn = 1;
		} else if (WifiManagerReflections.isWifiApEnabled(wm)) {
			wifiOn = 2;
		}

		AppLog.d(TAG, "wifiOn: " + wifiOn);

		boolean ok = false;

		if (wifiOn != 0) { // we have a wifi
			final WifiInfo connectionInfo = wm.getConnectionInfo();
			AppLog.d(TAG, "connectionInfo: " + connectionInfo);

			if (connectionInfo != null) {
				if (wifiOn == 1) { // normal wifi network
					final String ssid = connectionInfo.getSSID();
					AppLog.d(TAG, "ssid: " + ssid);

					// A null or empty SSID, or the literal "0x", leaves ok false and leads to the
					// not-on dialog.
					if (!TextUtils.isEmpty(ssid)) {
						if (!"0x".equalsIgnoreCase(ssid)) { //$NON-NLS-1$
							this.currentSsid = ssid;
							ok = true;
						}
					}
				} else { // wifi hotspot
					// A null configuration, which the reflective helper also returns on any
					// failure, counts as not connected.
					final WifiConfiguration wc = WifiManagerReflections.getWifiApConfiguration(wm);
					AppLog.d(TAG, "wc: " + wc);
					if (wc != null) {
						this.currentSsid = wc.SSID;
						ok = true;
					}
				}
			}
		}

		AppLog.d(TAG, CrashlyticsKtxStrings.wifiConnectedPrefix + ok);
		Tracker.trackEvent("httpd_wifi_status", new Pair<>("wifiConnected", ok));

		if (ok) {
			{
				// Starting the service as well as binding keeps it alive after unbindService in
				// onDestroy; only the stop button calls stopService.
				startService(HttpdService.createIntent());
			}

			{ // bind to HttpdService
				bindService(HttpdService.createIntent(), this.sc, Context.BIND_AUTO_CREATE);
				yuku.perekammp3.App.getLbm().registerReceiver(this.wifiServerStatusChangeReceiver, new IntentFilter(HttpdService.ACTION_STATUS_CHANGED));
				// Connectivity changes only trigger a redraw from the service's status; they do
				// not re-check wifi or the SSID.
				ContextCompat.registerReceiver(this, this.networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), ContextCompat.RECEIVER_EXPORTED);
				this.bindingNeedsCleanup = true; // will do some cleanup in onDestroy
			}
		} else {
			// With no usable wifi, the OK button tries to open wifi settings, and a missing
			// settings screen is ignored; any dismissal finishes this activity.
			new MaterialDialog.Builder(this)
			.content(R.string.wifi_server_wifi_not_on)
			.positiveText(R.string.ok)
			.onPositive((dialog, which) -> {
				final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				try {
					startActivity(intent);
				} catch (final ActivityNotFoundException e) {
				}
			})
			.dismissListener(dialog -> finish())
			.show();
		}

		// At this point service is still null, because binding completes asynchronously, so this
		// clears all four views; onServiceConnected fills them later.
		this.refreshDisplay();
	}

	@Override protected void onDestroy() {
		super.onDestroy();

		if (this.bindingNeedsCleanup) {
			unbindService(this.sc);
			yuku.perekammp3.App.getLbm().unregisterReceiver(this.wifiServerStatusChangeReceiver);
			unregisterReceiver(this.networkChangeReceiver);
		}
	}

	/**
	 * Rebuilds all four texts from the service status; every branch sets each view, so stale text
	 * from an earlier state never remains.
	 */
	void refreshDisplay() {
		if (this.service == null) {
			this.tInstructions1.setText("");
			this.tInstructions2.setText("");
			this.tInstructions3.setText("");
			this.tOtherAddresses.setText("");
			return;
		}

		final HttpdService.HttpdStatus status = this.service.getStatus();

		switch (status) {
			case NOT_STARTED: {
				this.tInstructions1.setText(R.string.wifi_server_not_started_yet);
				this.tInstructions2.setText("");
				this.tInstructions3.setText("");
				this.tOtherAddresses.setText("");
			} break;

			case RUNNING: {
				final List<String> ipAddresses = this.service.getIpAddresses();
				// An empty address list while running is shown with the same message as the ERROR
				// status.
				if (ipAddresses.size() == 0) { // there should at least be one IP.
					this.tInstructions1.setText(R.string.wifi_server_error_message);
					this.tInstructions2.setText("");
					this.tInstructions3.setText("");
					this.tOtherAddresses.setText("");
					break;
				}

				final String ip = ipAddresses.get(0);

				// A known SSID is formatted into the first instruction, while the unknown-SSID
				// constant selects a variant without a network name.
				if (CrashlyticsKtxStrings.unknownSsid.equals(this.currentSsid)) {
					this.tInstructions1.setText(R.string.wifi_server_instructions_1_with_unknown_ssid);
				} else {
					this.tInstructions1.setText(this.getString(R.string.wifi_server_instructions_1, this.currentSsid));
				}
				this.tInstructions2.setText(R.string.wifi_server_instructions_2);
				this.tInstructions3.setText(this.getString(R.string.wifi_server_instructions_3, "http://" + ip + ":7112"));

				if (ipAddresses.size() == 1) {
					this.tOtherAddresses.setText("");
				} else {
					this.tOtherAddresses.setText(this.getString(R.string.wifi_server_alternative_addresses,
						"http://" + TextUtils.join(":7112\nhttp://", ipAddresses.subList(1, ipAddresses.size())) + ":7112"));
				}
			} break;

			case STOPPED: {
				this.tInstructions1.setText(R.string.wifi_server_stopped);
				this.tInstructions2.setText("");
				this.tInstructions3.setText("");
				this.tOtherAddresses.setText("");
			} break;

			case ERROR: {
				this.tInstructions1.setText(R.string.wifi_server_error_message);
				this.tInstructions2.setText("");
				this.tInstructions3.setText("");
				this.tOtherAddresses.setText("");
			} break;
		}
	}

	/**
	 * Stores the bound service and redraws once connected; the other callbacks redraw only while
	 * this field is non-null.
	 */
	final ServiceConnection sc = new ServiceConnection() {
		@Override public void onServiceConnected(final ComponentName name, final IBinder binder) {
			WifiServerActivity.this.service = HttpdService.getService(binder);
			WifiServerActivity.this.refreshDisplay();
		}

		// Clears the reference so later redraws take the empty-text branch instead of calling a
		// lost service.
		@Override public void onServiceDisconnected(final ComponentName name) {
			WifiServerActivity.this.service = null;
		}
	};

	final BroadcastReceiver wifiServerStatusChangeReceiver = new BroadcastReceiver() {
		@Override public void onReceive(final Context context, final Intent intent) {
			WifiServerActivity.this.refreshDisplay();
		}
	};

	final BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
		@Override public void onReceive(final Context context, final Intent intent) {
			WifiServerActivity.this.refreshDisplay();
		}
	};

	/**
	 * Stops the service explicitly, since onDestroy only unbinds, then closes the screen.
	 */
	final View.OnClickListener bStop_click = v -> {
		stopService(HttpdService.createIntent());
		finish();
	};

	/**
	 * Looks up WifiManager's hidden hotspot methods once, when the class is first used, and makes
	 * them accessible. If the first lookup throws, the second is skipped, so either field may stay
	 * null.
	 */
	static abstract class WifiManagerReflections {
		static Method isWifiApEnabled;
		static Method getWifiApConfiguration;

		static {
			try {
				isWifiApEnabled = WifiManager.class.getDeclaredMethod("isWifiApEnabled");
				isWifiApEnabled.setAccessible(true);
				getWifiApConfiguration = WifiManager.class.getDeclaredMethod("getWifiApConfiguration");
				getWifiApConfiguration.setAccessible(true);
			} catch (final NoSuchMethodException e) {
				AppLog.e(TAG, "a reflected method is not found", e);
			}
		}

		public static boolean isWifiApEnabled(final WifiManager wifiManager) {
			// A missing method, a non-Boolean result or any invocation exception all report the
			// hotspot as off.
			if (isWifiApEnabled == null) return false;
			try {
				final Object res = isWifiApEnabled.invoke(wifiManager);
				if (res instanceof Boolean) {
					return Boolean.TRUE.equals(res);
				}
			} catch (final Exception e) {
				AppLog.e(TAG, "isWifiApEnabled invocation error", e);
			}
			return false;
		}

		public static WifiConfiguration getWifiApConfiguration(final WifiManager wifiManager) {
			if (getWifiApConfiguration == null) return null;
			try {
				// A wrong return type throws ClassCastException, which the catch below turns into
				// null, the same as a missing method.
				return (WifiConfiguration) getWifiApConfiguration.invoke(wifiManager);
			} catch (final Exception e) {
				AppLog.e(TAG, "getWifiApConfiguration invocation error", e);
			}
			return null;
		}
	}
}
