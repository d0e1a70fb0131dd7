/*
 * encrypt and decrypt undo each other. encrypt runs the UTF-8 bytes through AES with PKCS5 padding
 * and writes each byte as two lowercase hex digits. decrypt reads the digits back in pairs and
 * reverses the cipher. Each call builds its own Cipher, so no state is shared between calls.
 */
package com.obdedex.z5.app.parse;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of short stored strings (the last user name). The 128-bit key is the MD5 of the key text;
 * the cipher text is kept as hex. A null text stays null.
 */
public class AesCrypto {

	public static String encrypt(String key, String plain) throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (plain == null)
			return null;
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	public static String decrypt(String key, String hex) throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (hex == null)
			return null;
		// The hex length is halved, so an odd trailing digit is never read.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key) throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException {
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
		// ECB uses no IV, so the same text under the same key always gives the same hex.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(raw, "AES"));
		return cipher;
	}
}
