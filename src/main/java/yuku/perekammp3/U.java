/*
 * Static utilities that convert between linear gain and decibels, log an intent's contents, locate
 * the recordings folder, pack error codes into a long and read a whole stream into a string. They
 * share no state, and only getRecordingDir depends on App.context being set.
 */
package yuku.perekammp3;

import android.content.Intent;
import android.os.BaseBundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import yuku.perekammp3.util.AppLog;

public abstract class U {
	private static final String TAG = U.class.getSimpleName();

	/**
	 * Converts a linear gain multiplier to decibels.
	 * Undefined for 0, the input must be greater than 0.
	 */
	public static float multToDb(float mult) {
		final double ln = Math.log(mult);
		// 20 / ln 10 ≈ 8.6859 turns a natural log into decibels (20·log10). For example, mult 2
		// gives ln 2 ≈ 0.693, and 0.693 × 8.6859 ≈ 6.02 dB.
		return (float) (ln * 8.685889638079999);
	}

	/**
	 * Converts decibels to a linear gain multiplier.
	 */
	public static float dbToMult(float db) {
		// Inverse of multToDb: exp(db / 8.6859), so 6.02 dB gives about 2.0 and 0 dB gives 1.0.
		return (float) Math.exp(db / 8.685889638079999);
	}

	public static void dumpIntent(final Intent _intent, final String _via) {
		AppLog.d(TAG, "Got intent via " + _via);

		if (_intent == null) {
			AppLog.d(TAG, "  intent is null");
		} else {
			AppLog.d(TAG, "  action: " + _intent.getAction());
			AppLog.d(TAG, "  data uri: " + _intent.getData());
			AppLog.d(TAG, "  component: " + _intent.getComponent());
			AppLog.d(TAG, "  flags: 0x" + Integer.toHexString(_intent.getFlags()));

			AppLog.d(TAG, "  mime: " + _intent.getType());

			final BaseBundle extras = _intent.getExtras();
			AppLog.d(TAG, "  extras: " + (extras == null ? "null" : extras.size()));
			if (extras != null) {
				for (final String key : extras.keySet()) {
					AppLog.d(TAG, "    " + key + " = " + extras.get(key));
				}
			}
		}
	}

	public static File getRecordingDir() {
		final File parent = App.context.getExternalFilesDir(null);
		// The folder sits under the app-specific external files directory and is created on first
		// use.
		final File res = new File(parent, "Recordings");
		if (!res.exists()) {
			res.mkdirs();
		}
		return res;
	}

	public static long errorCode(final int module, final int code) {
		// The module fills the upper 32 bits and the code the lower 32. Masking keeps a negative
		// code from sign-extending over the module, so module 3 with code -1 gives
		// 0x00000003FFFFFFFF.
		return (((long) module) << 32) | (((long) code) & 0xffffffffL);
	}

	public static String inputStreamToString(final InputStream inputStream, final String charsetName) throws IOException {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final byte[] buf = new byte[1024];
		for (; ; ) {
			final int read = inputStream.read(buf);
			if (read < 0) break;
			baos.write(buf, 0, read);
		}
		// Bytes are decoded only once at the end, so a multibyte character split across two
		// 1024-byte reads still decodes correctly. The stream is read to its end but not closed,
		// so the caller keeps ownership of it.
		return baos.toString(charsetName);
	}

	public static String inputStreamUtf8ToString(final InputStream inputStream) throws IOException {
		return inputStreamToString(inputStream, "utf-8");
	}
}
