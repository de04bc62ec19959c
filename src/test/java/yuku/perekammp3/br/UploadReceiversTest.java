/*
 * Robolectric tests for how ConnectivityChangeReceiver resumes and interrupts uploads. Each test
 * sets up a linked cloud and a pending upload through the Uploads helpers, sends a system
 * broadcast to the application and drains the main looper so the receiver runs. It then checks the
 * receiver's enabled state, the UploadJob requests and the upload entries. cm() and
 * receiverState() are the shared probes for the network and for the receiver's component setting.
 */
package yuku.perekammp3.br;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yuku.perekammp3.sv.Uploads.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evernote.android.job.JobManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.model.UploadEntry;
import yuku.perekammp3.sv.UploadService;
import yuku.perekammp3.sv.Uploads;

@RunWith(RobolectricTestRunner.class)
public class UploadReceiversTest {
	/** Boot and package upgrade resume pending uploads: receiver and UploadJob re-armed, service started. */
	@Test
	public void bootAndUpgradeResumePendingUploads() throws Exception {
		Uploads.linkDropbox();
		UploadService.triggerUpload(Uploads.wav("pending.wav", 2000));
		for (final String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED}) {
			// The receiver is disabled and the started services are cleared before each action.
			// That way each action must re-enable the receiver and start the service by itself,
			// and the second pass cannot pass on what the first one left behind.
			ConnectivityChangeReceiver.disableConnectivityDetector(app());
			shadowOf(app()).clearStartedServices();
			app().sendBroadcast(new Intent(action));
			// Broadcasts are delivered on the main looper, so nothing has reached the receiver
			// until the looper is idled.
			shadowOf(Looper.getMainLooper()).idle();

			Uploads.startedUploadService();
			assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState());
			// UploadServiceTest shows these are two requests, one per network type. The count
			// staying at 2 on the second pass means the second action did not add requests to the
			// ones the first left.
			assertEquals(2, JobManager.instance().getAllJobRequestsForTag("UploadJob").size());
		}
	}

	/** A usable network starts the pending upload; losing the network stops the running one and keeps it for later. */
	@Test
	public void connectivityChangesStartAndStopTheUpload() throws Exception {
		final File f = Uploads.queuedOnWifi("moving.wav");
		shadowOf(app()).clearStartedServices();
		// The receiver is enabled directly, so the first CONNECTIVITY_ACTION below reaches it
		// while the network queuedOnWifi set up is still active.
		ConnectivityChangeReceiver.enableConnectivityDetector(app(), false);

		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// Try-with-resources closes the held upload even when an assertion inside fails, so it
		// cannot outlive the test.
		try (Uploads.HeldUpload held = new Uploads.HeldUpload().start()) {
			// With no active network info, the next CONNECTIVITY_ACTION reports no network, which
			// connectionRules shows is never accepted.
			shadowOf(cm()).setActiveNetworkInfo(null);
			app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
			// dropped() is checked before awaitThreadEnd, so the stop is shown to come from the
			// broadcast and not from the upload thread ending by itself.
			assertTrue(held.dropped());
			Uploads.awaitThreadEnd();
		}
		final UploadEntry ue = Uploads.entry(f, Cloud.Dropbox);
		// The interrupted upload is not removed. It stays started with a nonzero error kind, so it
		// still counts as pending and the receiver stays enabled to retry it.
		assertEquals(UploadEntry.Status.started, ue.status);
		assertNotEquals(0, Uploads.info(ue).errorKind);
		assertTrue(UploadService.hasAnyPendingUploadsThatRequiresUsToTryUploading());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState());
	}

	/** No network never uploads, unmetered always does, metered only when the cloud allows any connection. */
	@Test
	public void connectionRules() {
		final ConnectivityManager cm = cm();
		final String key = app().getString(R.string.pref_gdrive_upload_connection_key);
		// The last two arguments are availability and connectedness. This Wi-Fi network is
		// available but not connected, and even the "any" setting rejects it.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
		Preferences.setString(key, "any");
		assertFalse(ConnectivityChangeReceiver.isConnectionOk(cm, null, Cloud.Gdrive));

		// On a connected mobile network, Gdrive accepts because it is set to "any". Dropbox has no
		// such setting and keeps the Wi-Fi-only default.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
		assertTrue(ConnectivityChangeReceiver.isConnectionOk(cm, null, Cloud.Gdrive));
		assertFalse(ConnectivityChangeReceiver.isConnectionOk(cm, null, Cloud.Dropbox)); // default: Wi-Fi only
		Preferences.setString(key, "wifi");
		assertFalse(ConnectivityChangeReceiver.isConnectionOk(cm, null, Cloud.Gdrive));

		// Uploads.wifi makes the active network Wi-Fi, which the "wifi" setting accepts.
		Uploads.wifi();
		assertTrue(ConnectivityChangeReceiver.isConnectionOk(cm, null, Cloud.Gdrive));
	}

	static ConnectivityManager cm() {
		return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Reads the setting the package manager holds for ConnectivityChangeReceiver. The tests
	 * compare it to COMPONENT_ENABLED_STATE_ENABLED after the app has enabled or disabled the
	 * component.
	 */
	static int receiverState() {
		return app().getPackageManager().getComponentEnabledSetting(new ComponentName(app(), ConnectivityChangeReceiver.class));
	}
}
