/*
 * Helpers for the upload tests that go through the app's own entry points. They write tone
 * recordings into the recordings folder, set the preferences that link Dropbox or Google Drive,
 * and switch Robolectric's network to Wi-Fi. They then take the UploadService start request the
 * app recorded and run that service under Robolectric. runService and HeldUpload.start both
 * consume recorded start requests, so a test calls one of them once for each start it expects.
 * HeldUpload replaces the JVM-wide default ProxySelector and must be closed to put the old one
 * back.
 */
package yuku.perekammp3.sv;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.RecHost;
import yuku.perekammp3.U;
import yuku.perekammp3.config.Cloud;
import yuku.perekammp3.model.FileIdentifier;
import yuku.perekammp3.model.UploadEntry;
import yuku.perekammp3.storage.InternalDb;
import yuku.perekammp3.storage.Prefkey;

/** Shared steps of the upload tests: recordings, linked clouds, the network, the service run. */
public class Uploads {
	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Counts the files made, so each has its own tone: the database outlives a test. */
	static int made;

	/** A 16-bit mono 8 kHz WAV of a tone in the recordings folder, samples*2+44 bytes. */
	public static File wav(final String name, final int samples) throws IOException {
		final File f = new File(U.getRecordingDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// made++ passes its value before incrementing: the first file made in the JVM gets
			// 440, the next 441, and so on, since the static counter keeps counting across tests.
			out.write(RecHost.wav(samples, 440 + made++));
		}
		return f;
	}

	/**
	 * Dropbox linked with upload on. Nothing is left queued by earlier tests (the database outlives
	 * them), nor the start App.onCreate made for it.
	 */
	public static void linkDropbox() {
		Preferences.setString(Prefkey.dropbox_access_token_secret, "token");
		Preferences.setBoolean(app().getString(R.string.pref_dropbox_sync_enabled_key), true);
		// Every cloud in Cloud.ALL is cleared, not only Dropbox, so no provider has entries queued
		// by an earlier test when this one starts queuing.
		for (final Cloud.Base cloud : Cloud.ALL) {
			InternalDb.get().deleteStartedOrQueuedUploadEntriesForProvider(cloud.getConfig().providerName);
		}
		// Starts already recorded by the shadow application are dropped, so startedUploadService
		// only walks starts made after this point.
		shadowOf(app()).clearStartedServices();
	}

	/**
	 * Google Drive linked with upload on: a folder id, an account e-mail and type, and the enable
	 * switch. Unlike linkDropbox, it leaves queued entries and recorded starts alone.
	 */
	public static void linkGdrive() {
		Preferences.setString(Prefkey.gdrive_recordings_folder_id_secret, "folder1");
		Preferences.setString(Prefkey.gdrive_account_email, "me@example.com");
		Preferences.setString(Prefkey.gdrive_account_type, "com.google");
		Preferences.setBoolean(app().getString(R.string.pref_gdrive_sync_enabled_key), true);
	}

	/** Robolectric's default network is connected mobile (metered); this makes it Wi-Fi. */
	public static void wifi() {
		final ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is TYPE_WIFI with subtype 0, available and connected, and it replaces the
		// active network info on the shadow ConnectivityManager.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
	}

	/** The start request the app made last must be for UploadService. */
	public static Intent startedUploadService() {
		Intent intent;
		// Each call removes the intent it returns, so starts for other services are used up on the
		// way and a later call sees only starts not yet taken; an empty queue ends in the
		// AssertionError below.
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (UploadService.class.getName().equals(intent.getComponent().getClassName())) return intent;
		}
		throw new AssertionError("UploadService was not started");
	}

	/** Dropbox linked with upload on, on Wi-Fi, and a recording of 2000 samples queued for it. */
	public static File queuedOnWifi(final String name) throws IOException {
		// linkDropbox runs first because it clears recorded starts; any start request
		// triggerUpload makes afterwards is then left for startedUploadService to find.
		linkDropbox();
		wifi();
		final File f = wav(name, 2000);
		UploadService.triggerUpload(f);
		return f;
	}

	/** Runs the service as the app started it, until its upload thread has ended. */
	public static UploadService runService() throws InterruptedException {
		final Intent intent = startedUploadService();
		// create() is followed by startCommand with flags 0 and start id 1; the upload thread
		// keeps running after this returns, hence the wait below.
		final UploadService service = Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1).get();
		awaitThreadEnd();
		return service;
	}

	public static void awaitThreadEnd() throws InterruptedException {
		// Polls every 50 ms, up to 600 times (about 30 seconds), then fails the test if the thread
		// is still running; idling the main looper then runs whatever is queued there.
		for (int i = 0; i < 600 && UploadService.isUploadThreadRunning(); i++) Thread.sleep(50);
		assertFalse(UploadService.isUploadThreadRunning());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static FileIdentifier fi(final File file) {
		return UploadService.findFileIdentifierFromFile(file, U.getRecordingDir());
	}

	public static UploadEntry entry(final File file, final Cloud.Base cloud) {
		final FileIdentifier fi = fi(file);
		// Null when the file has no identifier; otherwise the entry that InternalDb holds for that
		// file and cloud.
		return fi == null ? null : InternalDb.get().getUploadEntryByFileId(fi._id, cloud);
	}

	public static UploadEntry.StartedInfo info(final UploadEntry ue) {
		// The entry keeps its StartedInfo as JSON in info, parsed here with the app's Gson.
		return yuku.perekammp3.App.getGson().fromJson(ue.info, UploadEntry.StartedInfo.class);
	}

	/**
	 * Keeps a Dropbox upload running: the JVM's proxy is a socket on 127.0.0.1 that takes the
	 * client's connection and never answers, until the app itself drops it.
	 */
	public static class HeldUpload implements AutoCloseable {
		/**
		 * The default selector in effect when this object was made; close puts it back.
		 */
		final ProxySelector saved = ProxySelector.getDefault();
		/**
		 * Bound to the loopback address on a free port the system picks (port 0), with a backlog
		 * of 1.
		 */
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket socket;

		public HeldUpload() throws IOException {
			final Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getLocalSocketAddress());
			// Every URI, whatever its host, goes through this HTTP proxy, so outgoing connections
			// land on server; the change holds JVM-wide until close.
			ProxySelector.setDefault(new ProxySelector() {
				@Override public List<Proxy> select(final URI uri) {
					return Collections.singletonList(proxy);
				}

				@Override public void connectFailed(final URI uri, final SocketAddress sa, final IOException e) {
				}
			});
		}

		/** Runs the service the app started, and returns once its Dropbox client is connected. */
		public HeldUpload start() throws IOException {
			Robolectric.buildService(UploadService.class, startedUploadService()).create().startCommand(0, 1);
			// The timeout is set before accept, so accept throws SocketTimeoutException after 20 s
			// if no client connects, instead of hanging the test.
			server.setSoTimeout(20000);
			socket = server.accept();
			return this;
		}

		/** True once the app has closed the connection. */
		public boolean dropped() throws IOException {
			socket.setSoTimeout(10000);
			try {
				while (socket.getInputStream().read() != -1) ;
			} catch (SocketTimeoutException e) {
				return false;
			} catch (SocketException e) {
				// reset by the client
			}
			return true;
		}

		@Override public void close() throws IOException {
			// The proxy is restored first; socket is null when start was never called or accept
			// failed.
			ProxySelector.setDefault(saved);
			server.close();
			if (socket != null) socket.close();
		}
	}
}
