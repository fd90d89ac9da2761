package com.dormetix.Classes;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's own two-way cipher for the values it keeps encrypted: permission role lists,
 * counters, passwords and the account details. AES-128/CBC with a key and IV that the app fixes,
 * so the same text always gives the same output (createTB's defaults and seeds rely on this).
 * The output is Base64 without padding or line breaks: it holds no ' and no _ (my.go splits
 * statements on _jfp_), and a text of up to 31 bytes stays within 43 characters.
 */
public class mysecret {

	private static final String SECRET = "Z5PG7u1gy_zYiiOCgGknCBEvVKC0HxUN";

	private static Cipher cipher(int mode) throws GeneralSecurityException {
		byte[] h = MessageDigest.getInstance("SHA-256").digest(SECRET.getBytes(StandardCharsets.UTF_8));
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(Arrays.copyOfRange(h, 0, 16), "AES"), new IvParameterSpec(Arrays.copyOfRange(h, 16, 32)));
		return c;
	}

	public static String encryption(String s) {
		try {
			byte[] b = cipher(Cipher.ENCRYPT_MODE).doFinal(s.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(b, Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	// "" for an empty, absent or unreadable value
	public static String decryption(String s) {
		try {
			byte[] b = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(s, Base64.NO_WRAP));
			return new String(b, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
