package com.elterio.lock;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way hash of a code, so only the hash is stored and compared.
 */
public class HashUtil {

	/**
	 * Returns the SHA-256 hash of the text as lowercase hex. The same text always gives the same hash.
	 */
	public static String hash(String text) {
		try {
			// UTF-8 bytes, so a code hashes the same on every device.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps leading zeros and prints negative bytes unsigned: 32 bytes give 64
				// characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Both are always available on Android.
			throw new RuntimeException(e);
		}
	}
}
