package de.peltevio.util;

/**
 * Base64 encoding for the request headers; hands on to the platform's encoder.
 */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
