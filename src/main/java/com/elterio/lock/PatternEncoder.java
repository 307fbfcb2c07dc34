package com.elterio.lock;

public class PatternEncoder {

	/**
	 * One-way encoding of a pattern string, the same hash the code locks store.
	 */
	public static String encode(String pattern) {
		// The same HashUtil hash as the codes, so the result is 64 lowercase hex characters.
		return HashUtil.hash(pattern);
	}
}
