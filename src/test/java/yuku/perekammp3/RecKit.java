package yuku.perekammp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.Looper;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ConcurrentModificationException;
import java.util.function.BooleanSupplier;

import yuku.afw.storage.Preferences;
import yuku.perekammp3.br.RecordingOperationReceiver;
import yuku.perekammp3.sv.RecordService;

/**
 * Shared by the recording tests: RecHost's sine wave fed to Robolectric's AudioRecord, the main screen
 * bound to the real RecordService, waits that let the recording threads run, and readers that
 * decode what the encoders wrote.
 */
final class RecKit {
	final Application app = RuntimeEnvironment.getApplication();
	final RecHost.Sine sine = new RecHost.Sine();
	final RecordService service;
	ActivityController<RekamActivity> screen;

	RecKit(boolean granted) {
		if (granted) RecHost.grantRecordingPermissions();
		ShadowAudioRecord.setSourceProvider(record -> sine);
		freeMb(1000);
		service = RecHost.bindRecordService();
	}

	/** Free space of the recordings folder; FreeSpace keeps an answer for 5 s of the clock, so the clock moves on. */
	void freeMb(int mb) {
		ShadowStatFs.registerStats(U.getRecordingDir(), mb * 256, mb * 256, mb * 256);
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
	}

	RekamActivity open() {
		screen = Robolectric.buildActivity(RekamActivity.class).setup();
		RecHost.idle(300);
		return screen.get();
	}

	/** Lets the main looper and the recording threads run until cond holds (at most 60 s). */
	static void waitFor(String what, BooleanSupplier cond) {
		for (int i = 0; i < 6000; i++) {
			if (cond.getAsBoolean()) return;
			RecHost.idle(10);
			RecHost.sleep(10);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	static String key(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	/** Clicks record, then lets exactly `shorts` of the sine be read. */
	void recordShorts(long shorts) {
		sine.limit = shorts;
		screen.get().findViewById(yuku.mp3recorder.full.R.id.bRecord).performClick();
		assertEquals(3, service.getRecording());
		waitFor("the audio to be read", () -> sine.given.get() == shorts);
	}

	/** Whether the app has sent the broadcast; the recording threads add to the list while it is read, so a read they disturb is made again. */
	boolean broadcast(String action) {
		while (true) {
			try {
				return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
			} catch (ConcurrentModificationException e) {
				// read again
			}
		}
	}

	void waitStopped() {
		waitFor("RECORDING_STOPPED", () -> broadcast("yuku.mp3recorder.action.RECORDING_STOPPED"));
	}

	Notification notification() {
		return shadowOf(service).getLastForegroundNotification();
	}

	File lastFile() {
		return new File(Preferences.getString(yuku.perekammp3.storage.Prefkey.lastRecordingFilename));
	}

	/** An intent the widgets and the Tasker plug-in send, delivered to the manifest's receiver. */
	void receiver(String action) {
		app.sendBroadcast(shadowOf(RecordingOperationReceiver.getPendingIntent(app, action, RecordingOperationReceiver.Source.widget, false)).getSavedIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rename dialog shown last, with the new name typed in unless newBase is null. */
	static MaterialDialog renameDialog(String newBase) {
		MaterialDialog d = RecHost.latestDialog();
		if (newBase != null) ((EditText) d.getCustomView().findViewById(yuku.mp3recorder.full.R.id.tNewName)).setText(newBase);
		return d;
	}

	// ---- readers ----

	static byte[] read(File f) throws Exception {
		return Files.readAllBytes(f.toPath());
	}

	static ByteBuffer le(byte[] b) {
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Checks the RIFF and data sizes of a 44-byte-header WAV against its length; returns the data size. */
	static long wavDataBytes(byte[] b) {
		ByteBuffer h = le(b);
		assertEquals(b.length - 8, h.getInt(4));
		assertEquals(b.length - 44, h.getInt(40));
		return b.length - 44;
	}

	/** Walks the MPEG-1 Layer III frames to the end of the file; returns samples per channel. */
	static long mp3Samples(byte[] b, int kbps, int channels) {
		final int[] rates = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
		int p = 0;
		long frames = 0;
		while (p < b.length) {
			assertTrue("frame sync at " + p, (b[p] & 0xff) == 0xff && (b[p + 1] & 0xfe) == 0xfa);
			assertEquals(kbps, rates[(b[p + 2] >> 4) & 15]);
			assertEquals("44.1 kHz", 0, (b[p + 2] >> 2) & 3);
			assertEquals(channels == 1, ((b[p + 3] >> 6) & 3) == 3);
			p += 144000 * kbps / 44100 + ((b[p + 2] >> 1) & 1);
			frames++;
		}
		assertEquals(b.length, p);
		return frames * 1152;
	}

	/** Checks each Ogg page (capture pattern, CRC, sequence) and the Vorbis id header; returns the last granule. */
	static long oggSamples(byte[] b, int channels, int rate) {
		ByteBuffer bb = le(b);
		int p = 0, seq = 0;
		long granule = -1;
		boolean eos = false;
		while (p < b.length) {
			assertEquals("OggS", new String(b, p, 4));
			int segs = b[p + 26] & 0xff, body = 0;
			for (int i = 0; i < segs; i++) body += b[p + 27 + i] & 0xff;
			int len = 27 + segs + body;
			assertEquals(seq++, bb.getInt(p + 18));
			byte[] page = java.util.Arrays.copyOfRange(b, p, p + len);
			int crc = le(page).getInt(22);
			page[22] = page[23] = page[24] = page[25] = 0;
			assertEquals(crc, oggCrc(page));
			if (p == 0) {
				int h = 27 + segs;
				assertEquals("\u0001vorbis", new String(b, h, 7));
				assertEquals(channels, b[h + 11]);
				assertEquals(rate, bb.getInt(h + 12));
			}
			granule = bb.getLong(p + 6);
			eos = (b[p + 5] & 4) != 0;
			p += len;
		}
		assertTrue("last page ends the stream", eos);
		return granule;
	}

	static int oggCrc(byte[] page) {
		int crc = 0;
		for (byte x : page) {
			crc ^= (x & 0xff) << 24;
			for (int k = 0; k < 8; k++) crc = crc < 0 ? (crc << 1) ^ 0x04c11db7 : crc << 1;
		}
		return crc;
	}

	/** FLAC STREAMINFO: {sample rate, channels, bits, total samples}; md5Out gets the MD5 of the audio. */
	static long[] flacInfo(byte[] b, byte[] md5Out) {
		assertEquals("fLaC", new String(b, 0, 4));
		assertEquals("STREAMINFO first", 0, b[4] & 0x7f);
		long bits = ByteBuffer.wrap(b, 18, 8).getLong();
		System.arraycopy(b, 26, md5Out, 0, 16);
		return new long[] {bits >>> 44, ((bits >>> 41) & 7) + 1, ((bits >>> 36) & 31) + 1, bits & 0xfffffffffL};
	}

	static byte[] md5(byte[] b) throws Exception {
		return MessageDigest.getInstance("MD5").digest(b);
	}
}
