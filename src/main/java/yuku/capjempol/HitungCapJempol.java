/*
 * Builds a fingerprint string from the app's first signing certificate and its package name,
 * hashing each with a 30-bit rolling hash, and returns null when the package info or signatures
 * can't be read.
 */
package yuku.capjempol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.UnsupportedEncodingException;

public abstract class HitungCapJempol {
	public static String hitung(Context context) {
		final byte[] signature;
		{ // get the first signature of the package
			final String name = context.getPackageName();
			final PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo;
			try {
				packageInfo = pm.getPackageInfo(name, PackageManager.GET_SIGNATURES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return null;
			}

			final Signature[] signatures = packageInfo.signatures;
			// With no signatures there is nothing to hash, so no fingerprint is produced.
			if (signatures == null || signatures.length == 0) {
				return null;
			} else {
				signature = signatures[0].toByteArray();
			}
		}
		// hash the signature, then continue the hash with the package name
		final int hash_signature;
		final int hash_packageName;
		{ // get the hash
			try {
				hash_signature = hashBytes(signature, 0);
				// Seeding with the signature hash makes the second value depend on both the
				// certificate and the package name.
				hash_packageName = hashBytes(context.getPackageName().getBytes("utf-8"), hash_signature);
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}
		// ok, both values calculated.
		return String.format("c1:y1:%08x:%08x", hash_signature, hash_packageName);
	}

	private static int hashBytes(final byte[] b, int initialhash) {
		int hash = initialhash;
		for (int i = 0, len = b.length; i < len; i++) {
			// Rotates the 30-bit hash left by 3 (bits 27-29 wrap to 0-2), then adds the unsigned
			// byte plus one; e.g. seed 0 with bytes 0x41, 0x00 gives 0x42, then 0x210+1=0x211.
			hash = (((hash & 0x07ffffff) << 3) | ((hash & 0x38000000) >> 27)) + ((b[i] & 0xFF) + 1);
			hash &= 0x3fffffff;
		}
		return hash;
	}
}
