/*
 * Encrypts a short UTF-8 text with AES-128 in CBC mode and returns it as hex. The key is the first
 * 16 bytes of the pass phrase's SHA-256, and each call draws a new random IV that leads the
 * output.
 */
package com.nortevia.beyond2.canadian;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES encryption of short texts (the phone number at sign-up) under a pass phrase. */
public class Crypto {

	public Crypto() {
	}

	/**
	 * AES-128/CBC of cleartext, with the key taken from the SHA-256 of the pass phrase; returns the
	 * random IV followed by the cipher text, in hex. An empty text gives one padding block.
	 */
	public static String encrypt(String key, String cleartext) throws Exception {
		byte[] keyBytes = new byte[16];
		// Only the first half of the 32-byte digest is kept, which gives a 128-bit AES key.
		System.arraycopy(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 0, keyBytes, 0, 16);
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(cleartext.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : iv) {
			// %02x turns every byte, negative ones too, into exactly two hex digits, so the IV
			// always fills the first 32 characters.
			hex.append(String.format("%02x", b));
		}
		// A 10-byte text pads to one 16-byte block, which gives 32 + 32 = 64 characters in all.
		for (byte b : encrypted) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
