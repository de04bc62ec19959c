package yuku.perekammp3.ac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import yuku.mp3recorder.full.R;
import yuku.perekammp3.RecHost;
import yuku.perekammp3.U;
import yuku.perekammp3.sv.HttpdService;

/** The Wi-Fi transfer screen starts HttpdService, which serves the recordings on port 7112. */
@RunWith(RobolectricTestRunner.class)
public class WifiServerTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void screenStartsTheServerThatServesTheRecordings() throws Exception {
		File dir = U.getRecordingDir();
		// The two byte arrays come from different lengths, so serving the wrong file fails the
		// body check. The space in "older talk.wav" tests the %20 encoding in links and requests.
		byte[] older = RecHost.wav(800, 440), newer = RecHost.wav(1600, 440);
		write(new File(dir, "older talk.wav"), older, 1_600_000_000_000L);
		// The newer modification time is what puts newer.wav ahead of the older file in the
		// listing.
		write(new File(dir, "newer.wav"), newer, 1_700_000_000_000L);

		// the recordings list's menu item opens the screen
		PlaybackActivity list0 = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
		// The started intent is only recorded, not launched, and the test reuses it to open the
		// screen the same way the menu does.
		shadowOf(list0).clickMenuItem(R.id.menuHttpd);
		Intent screen = shadowOf(list0).getNextStartedActivity();
		assertEquals(WifiServerActivity.class.getName(), screen.getComponent().getClassName());

		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Home");
		// With the SSID set to "Home", the instructions text shows the network name in quotes.
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
		// The service is only created here; its start command runs in openScreen after the screen
		// has bound it.
		ServiceController<HttpdService> sc = Robolectric.buildService(HttpdService.class).create();
		WifiServerActivity activity = openScreen(sc.get(), screen);
		try {
			// every address of the machine, each as http://<address>:7112
			List<String> machine = addresses();
			// If the machine has no non-loopback IPv4 address, the screen shows the error message
			// instead of the instructions.
			assertEquals(machine.isEmpty() ? app.getString(R.string.wifi_server_error_message) : app.getString(R.string.wifi_server_instructions_1, "\"Home\""),
				text(activity, R.id.tInstructions1));
			List<String> shown = new ArrayList<>();
			// Addresses are gathered from both the main instructions and the other-addresses text.
			// Set equality plus equal size means each machine address appears exactly once and
			// nothing else is shown.
			Matcher m = Pattern.compile("http://([0-9.]+):7112").matcher(text(activity, R.id.tInstructions3) + text(activity, R.id.tOtherAddresses));
			while (m.find()) shown.add(m.group(1));
			assertEquals(new HashSet<>(machine), new HashSet<>(shown));
			assertEquals(machine.size(), shown.size());

			// the listing: newest first, with name, size and type, in the template page
			Http list = Http.get("/");
			assertEquals(200, list.code);
			String html = list.text();
			assertTrue(html, html.contains("<title>"));
			int n = html.indexOf("<a href='newer.wav'>"), o = html.indexOf("<a href='older%20talk.wav'>");
			// Because n > 0, the newer link sits after the page head; because o > n, the listing
			// is newest first.
			assertTrue(html, n > 0 && o > n);
			// (?s) lets .* cross line breaks. The older file's link text must hold its name, a
			// date part containing the year, and then the size and type span.
			assertTrue(html, html.matches("(?s).*'>older talk [^<]*2020[^<]*</a> <span class='filesize'>1 KB wav</span>.*"));
			assertTrue(html, html.contains(app.getString(R.string.app_name_branding)));

			// a file: its bytes, its MIME type and a download name
			Http file = Http.get("/older%20talk.wav");
			assertEquals(200, file.code);
			assertArrayEquals(older, file.body);
			assertEquals("audio/wav", file.header("Content-Type"));
			// The name is given in the percent-encoded filename* form with a UTF-8 charset.
			assertEquals("attachment; filename*=UTF-8''older%20talk.wav", file.header("Content-Disposition"));

			Http icon = Http.get("/favicon.ico");
			assertEquals("image/png", icon.header("Content-Type"));
			// The body is decoded as ISO-8859-1 so the 0x89 byte becomes a single char, matching
			// the PNG signature's first four bytes.
			assertEquals("\u0089PNG", new String(icon.body, 0, 4, StandardCharsets.ISO_8859_1));

			// a missing name
			Http missing = Http.get("/gone.wav");
			assertEquals(404, missing.code);
			// new File(dir, "/gone.wav") joins the leading slash as a child path, giving the same
			// string the server puts before " not found".
			assertEquals(new File(dir, "/gone.wav") + " not found", missing.text());

			// the notification opens this screen
			android.app.NotificationManager nm = app.getSystemService(android.app.NotificationManager.class);
			// The notification is looked up by tag "httpd" and id 1, and its pending intent must
			// reopen the screen.
			Intent open = shadowOf(shadowOf(nm).getNotification("httpd", 1).contentIntent).getSavedIntent();
			assertEquals(WifiServerActivity.class.getName(), open.getComponent().getClassName());

			// the stop button stops the service
			activity.findViewById(R.id.bStop).performClick();
			// The stop button must stop the service and finish the screen. The finally still
			// destroys the controller so the socket is closed.
			assertEquals(HttpdService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
			assertTrue(activity.isFinishing());
		} finally {
			sc.destroy();
		}
		assertEquals(HttpdService.HttpdStatus.STOPPED, sc.get().getStatus());
	}

	@Test
	public void withoutWifiTheScreenOffersWifiSettings() {
		// With Wi-Fi off, the screen must not start the service and asks the user to open Wi-Fi
		// settings instead.
		app.getSystemService(WifiManager.class).setWifiEnabled(false);
		WifiServerActivity activity = Robolectric.buildActivity(WifiServerActivity.class, WifiServerActivity.createIntent()).setup().get();
		assertNull(shadowOf(app).getNextStartedService());
		MaterialDialog dialog = RecHost.latestDialog();
		assertEquals(app.getString(R.string.wifi_server_wifi_not_on), dialog.getContentView().getText().toString());
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPortInUseShowsTheError() throws Exception {
		// Holding port 7112 in this test makes the service's bind fail. The held socket is closed
		// only after the controller is destroyed.
		try (ServerSocket taken = new ServerSocket(7112)) {
			ServiceController<HttpdService> sc = Robolectric.buildService(HttpdService.class).create();
			WifiServerActivity activity = openScreen(sc.get(), WifiServerActivity.createIntent());
			assertEquals(HttpdService.HttpdStatus.ERROR, sc.get().getStatus());
			assertEquals(app.getString(R.string.wifi_server_error_message), text(activity, R.id.tInstructions1));
			sc.destroy();
		}
	}

	@Test
	public void aFailedStartIsTriedAgainByTheNextStartCommand() throws Exception {
		ServiceController<HttpdService> sc = Robolectric.buildService(HttpdService.class).create();
		try (ServerSocket taken = new ServerSocket(7112)) {
			// The start command runs while the port is taken, so it ends in ERROR and posts no
			// notification.
			sc.startCommand(0, 1);
		}
		assertEquals(HttpdService.HttpdStatus.ERROR, sc.get().getStatus());
		assertNull(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getNotification("httpd", 1));
		try {
			// The port is free again here, so a later start command retries the bind instead of
			// keeping the ERROR state.
			sc.startCommand(0, 2);
			assertEquals(HttpdService.HttpdStatus.RUNNING, sc.get().getStatus());
		} finally {
			sc.destroy();
		}
	}

	@Test
	public void onlyTheFolderIsServed() throws Exception {
		File dir = U.getRecordingDir();
		// notes.txt sits inside the folder and outside.wav sits in its parent, so one request
		// checks an unlisted type and the other checks leaving the folder.
		byte[] notes = "notes".getBytes(), outside = RecHost.wav(10, 440);
		write(new File(dir, "notes.txt"), notes, 1_700_000_000_000L);
		write(new File(dir.getParentFile(), "outside.wav"), outside, 1_700_000_000_000L);
		ServiceController<HttpdService> sc = Robolectric.buildService(HttpdService.class).create().startCommand(0, 1);
		try {
			// a file of no recording type is not listed, but is served as some audio
			assertTrue(Http.get("/").text().contains(app.getString(R.string.wifi_server_no_recordings)));
			Http txt = Http.get("/notes.txt");
			assertEquals("audio/*", txt.header("Content-Type"));
			assertArrayEquals(notes, txt.body);
			// a path that leaves the folder is not found
			Http up = Http.get("/../outside.wav");
			// Http sends the ".." path unchanged, and the 404 text ends with the path exactly as
			// it was requested.
			assertTrue(up.text(), up.text().endsWith("/../outside.wav not found"));
		} finally {
			sc.destroy();
		}
	}

	/** Opens the screen with the real service bound to it and runs the start command the screen sent. */
	WifiServerActivity openScreen(HttpdService service, Intent screen) {
		// Clearing earlier starts means getNextStartedService below returns only what the screen
		// itself sent.
		shadowOf(app).clearStartedServices();
		// Binding the real instance means the activity's bindService receives this service, not a
		// new one.
		RecHost.bind(service, HttpdService.createIntent());
		WifiServerActivity activity = Robolectric.buildActivity(WifiServerActivity.class, screen).setup().get();
		shadowOf(Looper.getMainLooper()).idle(); // bound before the start command runs
		Intent started = shadowOf(app).getNextStartedService();
		// With no started intent, no start command runs, which leaves the status as the service
		// set it.
		if (started != null) {
			assertEquals(HttpdService.class.getName(), started.getComponent().getClassName());
			// Start id 1 is passed directly because Robolectric records the start but does not
			// call onStartCommand.
			service.onStartCommand(started, 0, 1);
		}
		// This second idle lets the screen apply the status the start command produced.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The machine's IPv4 addresses other than loopback. */
	static List<String> addresses() throws Exception {
		// Every interface is walked, and only IPv4 addresses that are not loopback are kept. The
		// result is the list the screen is expected to show.
		List<String> res = new ArrayList<>();
		for (NetworkInterface i : Collections.list(NetworkInterface.getNetworkInterfaces()))
			for (InetAddress a : Collections.list(i.getInetAddresses()))
				if (a instanceof Inet4Address && !a.isLoopbackAddress()) res.add(a.getHostAddress());
		return res;
	}

	static void write(File f, byte[] bytes, long mtime) throws Exception {
		Files.write(f.toPath(), bytes);
		// setLastModified can return false, which would leave the time unset and the order checks
		// meaningless.
		assertTrue(f.setLastModified(mtime));
	}

	/** One HTTP/1.0 GET to 127.0.0.1:7112 with the path sent as it is written. */
	static class Http {
		int code;
		String head;
		byte[] body;

		/**
		 * The socket is closed when the method returns, and every request opens a new connection.
		 */
		static Http get(String path) throws Exception {
			try (Socket s = new Socket("127.0.0.1", 7112)) {
				// The 10-second read timeout makes a silent server fail the test instead of
				// hanging it.
				s.setSoTimeout(10_000);
				OutputStream out = s.getOutputStream();
				// HTTP/1.0 with an explicit Host header. The path is written exactly as given, so
				// encoded and ".." paths reach the server untouched.
				out.write(("GET " + path + " HTTP/1.0\r\nHost: 127.0.0.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.flush();
				// the server keeps the connection open: read the head, then Content-Length bytes
				InputStream in = s.getInputStream();
				ByteArrayOutputStream head = new ByteArrayOutputStream();
				while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) head.write(in.read());
				Http h = new Http();
				h.head = head.toString("ISO-8859-1");
				// The status code is the second space-separated token of the first line. For
				// "HTTP/1.0 200 OK" that gives 200.
				h.code = Integer.parseInt(h.head.split(" ")[1]);
				// A reply without Content-Length makes header return null and parseInt throw.
				// readNBytes returns fewer bytes only if the stream ends early.
				h.body = in.readNBytes(Integer.parseInt(h.header("Content-Length")));
				return h;
			}
		}

		String header(String name) {
			// The header name matches case-insensitively and must be followed by a colon. The
			// first matching line wins, and its trimmed value is returned.
			for (String line : head.split("\r\n"))
				if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) return line.substring(name.length() + 1).trim();
			return null;
		}

		String text() {
			// text decodes the body as UTF-8, which is enough for the HTML listing and the 404
			// message.
			return new String(body, StandardCharsets.UTF_8);
		}
	}
}
