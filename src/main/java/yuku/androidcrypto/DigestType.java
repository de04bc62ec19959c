/*
 * Maps each constant to its standard MessageDigest algorithm name; a missing algorithm surfaces as
 * an unchecked RuntimeException.
 */
package yuku.androidcrypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public enum DigestType {
	MD5("MD5"),
	SHA1("SHA-1"),
	;

	private final String algorithm;

	DigestType(final String algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * A new digest object each call, so callers can update it without sharing.
	 */
	public MessageDigest getMessageDigest() {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
