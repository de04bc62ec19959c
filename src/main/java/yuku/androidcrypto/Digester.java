/*
 * Computes MD5 or SHA-1 digests of byte arrays, strings or files through DigestType, and formats a
 * digest as lowercase hex.
 */
package yuku.androidcrypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Digester {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static byte[] digest(final DigestType type, final byte[] data) {
		return type.getMessageDigest().digest(data);
	}

	/**
	 * The string is digested as its UTF-8 bytes.
	 */
	public static byte[] digest(final DigestType type, final String s) {
		return digest(type, s.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * @return the digest of the whole file, or null if it cannot be read.
	 */
	public static byte[] digestFile(final DigestType type, final File file) {
		final MessageDigest md = type.getMessageDigest();
		try (InputStream in = new FileInputStream(file)) {
			// Reads 64 KiB at a time, so a large file is never held in memory whole; read returns
			// -1 at the end of the file.
			final byte[] buf = new byte[65536];
			int read;
			while ((read = in.read(buf)) >= 0) {
				md.update(buf, 0, read);
			}
		} catch (IOException e) {
			// A failure to open or read the file gives null instead of a partial digest.
			return null;
		}
		return md.digest();
	}

	/**
	 * Lowercase hex, two digits per byte; "null" for a null array.
	 */
	public static String toHex(final byte[] bytes) {
		if (bytes == null) return "null";

		final char[] res = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The & 0xf undoes the sign extension of >>. For byte 0xA5, which is -91: -91 >> 4 is
			// -6, and -6 & 0xf is 10, giving 'a'; -91 & 0xf is 5, so the pair is "a5".
			res[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
			res[i * 2 + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(res);
	}
}
