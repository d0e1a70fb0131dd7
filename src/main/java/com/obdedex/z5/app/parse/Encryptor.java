package com.obdedex.z5.app.parse;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests shared with the servers: the signature prepended to the login line and to the push
 * heartbeat, the correlation token of a trade request and the md5 of a withdrawal. All three are
 * the lowercase hex MD5 of the UTF-8 bytes, always 32 characters, so the server can split the
 * digest off by its length.
 */
public class Encryptor {

	public static String sign(String s) {
		return md5(s);
	}

	public static String encrypt(String s) {
		return md5(s);
	}

	public static String md5(String s) {
		try {
			// UTF-8 bytes make the digest of Chinese text match the server's. A null input throws
			// NullPointerException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide MD5, so in practice this is not reached.
			throw new IllegalStateException(e);
		}
	}
}
