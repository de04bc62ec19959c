/*
 * Runs an embedded HTTP server on port 7112 that lists the recording directory as an HTML page and
 * streams single recordings to browsers on the local network. A start command builds the server,
 * posts an ongoing notification, starts listening, then holds a partial wake lock and a Wi-Fi lock
 * while it runs. Destroying the service stops the server, releases the locks and removes the
 * notification. Each status change is stored in a field and announced by a local broadcast so
 * bound screens can re-read it via getStatus, and getIpAddresses ranks network interfaces to
 * suggest which IPv4 address a browser should open.
 */
package yuku.perekammp3.sv;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.widget.network.NetworkStrings;

import com.evernote.android.job.v24.messages.JobStrings;
import com.google.android.datatransport.cct.internal.messages.TransportStrings;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import yuku.afw.App;
import yuku.androidcrypto.Digester;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.U;
import yuku.perekammp3.ac.WifiServerActivity;
import yuku.perekammp3.model.RecordSettings;
import yuku.perekammp3.util.AppLog;
import yuku.perekammp3.util.FilenameDisplay;
import yuku.perekammp3.util.Formats;
import yuku.perekammp3.util.RegisteredNotificationChannels;

public class HttpdService extends Service {
	static final String TAG = "HttpdService";
	/**
	 * Sent by setStatus on every status change; the intent carries no extras, so receivers call
	 * getStatus for the value.
	 */
	public static final String ACTION_STATUS_CHANGED = HttpdService.class.getName() + ".action.STATUS_CHANGED";

	/**
	 * NOT_STARTED is set in onCreate, RUNNING after a successful start, ERROR when starting throws
	 * IOException, and STOPPED in onDestroy.
	 */
	public enum HttpdStatus {
		NOT_STARTED, RUNNING, STOPPED, ERROR
	}

	/**
	 * Returned from onBind so a client can reach the service instance through the static
	 * getService.
	 */
	class HttpdBinder extends Binder {
		public HttpdService getService() {
			return HttpdService.this;
		}
	}

	/**
	 * Non-null from creation in onStartCommand until onDestroy, or until start fails;
	 * onStartCommand uses it to skip a second start.
	 */
	Httpd httpd;
	PowerManager.WakeLock partialWakeLock;
	WifiManager.WifiLock wifiLock;
	HttpdStatus status = HttpdStatus.NOT_STARTED;

	public static Intent createIntent() {
		return new Intent(App.context, HttpdService.class);
	}

	/**
	 * Returns null for a null enumeration instead of throwing, so callers must check for null.
	 */
	static <T> List<T> enumToList(Enumeration<T> it) {
		if (it == null) return null;

		return Collections.list(it);
	}

	/**
	 * Calls WifiInfo.getMacAddress through reflection; any failure in lookup or invocation is
	 * logged and yields null, as does a result that is not a String.
	 */
	private static String getMacAddress(WifiInfo wifiInfo) {
		try {
			Method method = WifiInfo.class.getMethod("getMacAddress");
			Object result = method.invoke(wifiInfo);
			if (result instanceof String) {
				return (String) result;
			}
		} catch (Exception e) {
			AppLog.e(TAG, "reflection", e);
		}

		return null;
	}

	/**
	 * Returns null for a null binder or for one that is not an HttpdBinder.
	 */
	public static HttpdService getService(@Nullable IBinder binder) {
		if (binder instanceof HttpdBinder) {
			return ((HttpdBinder) binder).getService();
		}
		return null;
	}

	/**
	 * Parses the Wi-Fi MAC string into six bytes, e.g. "02:1a:ff:00:10:7c" gives 02 1a ff 00 10
	 * 7c, where the (byte) cast keeps the low 8 bits so ff becomes -1. Returns null when there is
	 * no connection info, no address, or not exactly six colon-separated parts. A part that is not
	 * hex makes parseInt throw NumberFormatException, which propagates to the caller.
	 */
	private byte[] getWifiManagerMacBytes() {
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();

		String macAddress = null;
		if (wifiInfo != null) {
			macAddress = getMacAddress(wifiInfo);
		}

		byte[] result = null;

		if (macAddress != null) {
			String[] parts = macAddress.split(":");
			if (parts.length == 6) {
				result = new byte[6];
				for (int i = 0; i < 6; i++) {
					result[i] = (byte) Integer.parseInt(parts[i], 16);
				}
			}
		}

		return result;
	}

	/**
	 * Holds the CPU awake with the screen off and keeps the Wi-Fi radio at full performance while
	 * serving; both locks go into fields so releaseLocks can drop them. Must be paired with
	 * releaseLocks: a second call first would replace the fields while the earlier locks stay
	 * held.
	 */
	void acquireLocks() {
		{
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Wi-Fi Transfer (partial)");
			wakeLock.acquire();
			partialWakeLock = wakeLock;
		}

		{
			WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(JobStrings.wifiName);
			WifiManager.WifiLock wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "Wi-Fi Transfer (wifilock)");
			wifiLock.acquire();
			this.wifiLock = wifiLock;
		}
	}

	/**
	 * Text after the last dot of the name, e.g. "memo.2.mp3" gives "mp3"; a name without a dot, or
	 * ending in a dot, gives "".
	 */
	String getExtension(File file) {
		final int dot = file.getName().lastIndexOf('.');
		return dot != -1? file.getName().substring(dot+1): "";
	}

	/**
	 * @return list of IPv4 addresses.
	 *
	 * List is ordered from most likely wlan interface to the least likely.
	 * Likely interfaces are those whose name begins with "wlan" and those whose mac address
	 * matches the wifi manager's mac address.
	 */
	public List<String> getIpAddresses() {
		List<String> res = new ArrayList<>();

		// Computed once and captured by the local scoring class below; null turns off the
		// MAC-based part of the score.
		final byte[] wifiManagerMacBytes = getWifiManagerMacBytes();
		AppLog.d(TAG, "Wifi manager mac address: " + Digester.toHex(wifiManagerMacBytes));

		try {
			List<NetworkInterface> interfaces = enumToList(NetworkInterface.getNetworkInterfaces());

			if (interfaces != null) {
				// Scores an interface, lower first. A name starting with "wlan" subtracts 2; when
				// the Wi-Fi MAC is known, a matching hardware address subtracts 1 and a different
				// one adds 1, while an interface without a hardware address is unchanged. E.g.
				// wlan0 with the matching MAC scores -3, another interface with a different MAC
				// scores +1, loopback with no MAC scores 0.
				class InterfaceComparer {
					NetworkInterface interface_;
					int value; /* lower is better */

					int value(NetworkInterface i) {
						int res = 0;
						if (i.getName() != null && i.getName().startsWith("wlan")) {
							res -= 2;
						}

						if (wifiManagerMacBytes != null) {
							byte[] macBytes = null;
							try {
								macBytes = i.getHardwareAddress();
							} catch (SocketException e) {
								AppLog.e(TAG, "e", e);
							}
							if (macBytes != null) {
								if (Arrays.equals(macBytes, wifiManagerMacBytes)) {
									res -= 1;
								} else {
									res += 1;
								}
							}
						}

						return res;
					}
				}
				InterfaceComparer[] comparers = new InterfaceComparer[interfaces.size()];
				for (int i = 0; i < interfaces.size(); i++) {
					NetworkInterface interface_ = interfaces.get(i);

					InterfaceComparer cmp = new InterfaceComparer();
					comparers[i] = cmp;
					cmp.interface_ = interface_;
					cmp.value = cmp.value(interface_);

					AppLog.d(TAG, "- Interface: " + Digester.toHex(interface_.getHardwareAddress()) + " " + interface_.getName() + " value=" + comparers[i].value);
					for (InetAddress address : Collections.list(interface_.getInetAddresses())) {
						AppLog.d(TAG, "  - Addr: " + address.toString());
					}
				}
				// Ascending by score; the subtraction cannot overflow since scores stay between -3
				// and +1, and Arrays.sort on objects is stable, so equal scores keep enumeration
				// order.
				Arrays.sort(comparers, (lhs, rhs) -> lhs.value - rhs.value);
				for (InterfaceComparer i : comparers) {
					// Addresses are appended in rank order, so the first entry is the best guess
					// for the Wi-Fi address; loopback and IPv6 addresses are dropped.
					for (InetAddress address : Collections.list(i.interface_.getInetAddresses())) {
						// We need ipv4 addresses ONLY
						if (!address.isLoopbackAddress()) {
							String hostAddress = address.getHostAddress();
							if (address instanceof Inet4Address) {
								res.add(hostAddress);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			// Any exception ends the scan and returns the addresses collected so far, possibly
			// none.
			AppLog.d(TAG, "@@getIpAddresses", ex);
		}
		return res;
	}

	public HttpdStatus getStatus() {
		return status;
	}

	@Nullable
	@Override
	public IBinder onBind(final Intent intent) {
		return new HttpdBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		setStatus(HttpdStatus.NOT_STARTED);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.d(TAG, "@@onDestroy");

		// A null server means there is nothing to stop, no locks and no notification; stop closes
		// the listening socket before the locks are dropped.
		if (httpd != null) {
			httpd.stop();
			releaseLocks();

			httpd = null;

			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel("httpd", 1);
		}

		setStatus(HttpdStatus.STOPPED);
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		super.onStartCommand(intent, flags, startId);

		// A repeated start command leaves a running server alone; START_STICKY asks the system to
		// recreate the service if it is killed.
		if (httpd != null) {
			// Already running. Skip
			return START_STICKY;
		}

		// Start the server
		final Httpd httpd = new Httpd(7112, U.getRecordingDir());
		// The field is set before start() and cleared again if start() throws, so a later start
		// command tries again.
		this.httpd = httpd;

		try {
			// Show notification
			{
				// Tapping the notification opens the Wi-Fi server screen; FLAG_UPDATE_CURRENT
				// refreshes an existing PendingIntent with request code 1, and FLAG_IMMUTABLE is
				// required for apps targeting Android 12 and later.
				PendingIntent pi = PendingIntent.getActivity(this, 1, WifiServerActivity.createIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				Notification n = new NotificationCompat.Builder(this, RegisteredNotificationChannels.INSTANCE.wifi_server(getApplication()))
					.setSmallIcon(R.drawable.ic_stat_wifi_server)
					.setContentTitle(getString(R.string.wifi_server_notif_title))
					.setContentText(getString(R.string.wifi_server_notif_text))
					.setContentIntent(pi)
					.setOngoing(true)
					.build();

				NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				// Tag "httpd" and id 1 must match both cancel calls, in onDestroy and in the
				// failure path below.
				nm.notify("httpd", 1, n);
			}

			// Start httpd
			httpd.start();
			// Locks are taken only after start() succeeds, so a failed bind holds no locks. The
			// notification, already posted by then, is taken down on failure.
			acquireLocks();

			setStatus(HttpdStatus.RUNNING);
		} catch (IOException ex) {
			// Typically the port is already taken; with the field nulled again, the next start
			// command builds a fresh server.
			AppLog.e(TAG, "@@onStartCommand", ex);
			this.httpd = null;
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel("httpd", 1);
			setStatus(HttpdStatus.ERROR);
		}

		return START_STICKY;
	}

	/**
	 * Null checks make this harmless when acquireLocks never ran, and nulling the fields keeps a
	 * second call from releasing twice.
	 */
	void releaseLocks() {
		if (partialWakeLock != null) {
			partialWakeLock.release();
			partialWakeLock = null;
		}

		if (wifiLock != null) {
			wifiLock.release();
			wifiLock = null;
		}
	}

	/**
	 * The field is written before broadcasting so a receiver that calls getStatus sees the new
	 * value.
	 */
	public void setStatus(final HttpdStatus status) {
		this.status = status;
		yuku.perekammp3.App.getLbm().sendBroadcast(new Intent(ACTION_STATUS_CHANGED));
	}

	/**
	 * Answers three kinds of paths relative to dir: the root page listing recordings,
	 * /favicon.ico, and any other path as a file under dir.
	 */
	class Httpd extends NanoHTTPD {
		private final File dir;

		public Httpd(final int port, final File dir) {
			super(port);

			this.dir = dir;
		}

		// true only if the file lies directly or indirectly under the served dir
		private boolean isInsideDir(final File file) {
			if (dir == null) return false;
			try {
				// The separator is appended so a sibling such as "/rec2" does not pass for "/rec"
				// and dir itself does not count; canonical paths resolve ".." and symlinks, so a
				// request like "/../x" is rejected.
				return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
			} catch (IOException e) {
				return false;
			}
		}

		@Override
		public Response serve(final IHTTPSession session) {
			final String uri = session.getUri();

			AppLog.d(TAG, "@@serve path=" + uri);

			// root path: list the recordings
			if ("".equals(uri) || "/".equals(uri)) {
				StringBuilder buf = new StringBuilder(8192);

				// Only names that FileType.guess recognises are listed; a null result from
				// listFiles falls through to the no-recordings message.
				File[] files = dir.listFiles((dir, filename) -> RecordSettings.FileType.guess(filename)!= null);
				if (files != null && files.length > 0) {
					// sort descending by lastModified
					class MyFile {
						File file;
						long lastModified;
					}
					MyFile[] myFiles = new MyFile[files.length];
					for (int i = 0; i < files.length; i++) {
						MyFile myFile = new MyFile();
						myFile.file = files[i];
						myFile.lastModified = myFile.file.lastModified();
						myFiles[i] = myFile;
					}
					// Newest first: returning 1 when lhs is older places it after rhs.
					Arrays.sort(myFiles, (lhs, rhs) -> {
						if (lhs.lastModified < rhs.lastModified) return 1;
						if (lhs.lastModified == rhs.lastModified) return 0;
						return -1;
					});

					// display
					Date d = new Date();
					for (MyFile myFile : myFiles) {
						d.setTime(myFile.lastModified);
						FilenameDisplay.FormatResult fmtres = FilenameDisplay.format(HttpdService.this, myFile.file.getName(), d, false);
						// Links use the URL-encoded file name relative to the root, so the browser
						// requests "/name", which the file branch below serves.
						buf.append(String.format("<div class='recording_item'><a href='%s'>%s %s</a> <span class='filesize'>%s %s</span></div><div class='line_thin'></div>%n",
							Uri.encode(myFile.file.getName()),
							fmtres.line1,
							fmtres.line2,
							Formats.formatOutputSize(HttpdService.this, myFile.file.length()),
							getExtension(myFile.file) // show file extension
						));
					}
				} else {
					// no recordings
					buf.append(getString(R.string.wifi_server_no_recordings));
				}

				// render the page template
				String html;
				try {
					html = U.inputStreamUtf8ToString(getResources().openRawResource(R.raw.wifi_transfer_template));
				} catch (IOException e) {
					// This should not happen
					html = "Should not happen: " + e.getMessage();
				}

				final String pageTitle = getString(R.string.wifi_server_page_title, Build.MANUFACTURER + " " + Build.MODEL);
				final String appName = getString(R.string.app_name_branding);
				final String broughtToYou = getString(R.string.wifi_server_page_brought_to_you_link, "<a href='https://play.google.com/store/apps/details?id=" + getPackageName() + "'>" + getString(R.string.app_name_branding) + "</a>");
				final String recordingListTitle = getString(R.string.wifi_server_page_recording_list_title);
				// String.replace swaps every occurrence of each placeholder literally; the
				// recordings placeholder receives the HTML built above.
				html = html.replace("{{page_title}}", pageTitle);
				html = html.replace(TransportStrings.appNameTemplate, appName);
				html = html.replace("{{brought_to_you}}", broughtToYou);
				html = html.replace("{{recording_list_title}}", recordingListTitle);
				html = html.replace("{{recordings}}", buf);

				return new Response(Response.Status.OK, NanoHTTPD.MIME_HTML, html);
			} else if (uri.equals("/favicon.ico")) {
				// Sent as image/png from the launcher icon resource, whatever the .ico name
				// suggests.
				return new Response(Response.Status.OK, "image/png", getResources().openRawResource(R.mipmap.ic_launcher));
			} else { // other than /, serve a recording file
				// The URI starts with "/", which File joins under dir; isInsideDir then rejects
				// paths that leave dir before any file is opened.
				File file = new File(dir, uri);
				RecordSettings.FileType fileType = RecordSettings.FileType.guess(file.getName());
				try {
					if (!isInsideDir(file)) {
						throw new FileNotFoundException(file.getPath());
					}
					FileInputStream fis = new FileInputStream(file);
					// The open stream goes to NanoHTTPD, which reads it while sending the body;
					// the MIME type follows the guessed file type.
					Response res = new Response(Response.Status.OK, RecordSettings.FileType.mimetype(fileType), fis);
					// Tell the browser to use this filename when downloading.
					res.addHeader("Content-Disposition", NetworkStrings.contentDispositionFormat + Uri.encode(file.getName()));
					return res;
				} catch (FileNotFoundException ex) {
					// A path outside dir and a missing file both end here as a 404 with a
					// plain-text body.
					AppLog.e(TAG, "Cannot serve file because of file not found: " + file, ex);
					return new Response(Response.Status.NOT_FOUND, "text/plain", file + " not found");
				}
			}
		}
	}
}
