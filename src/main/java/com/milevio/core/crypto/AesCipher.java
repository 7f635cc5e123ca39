/*
 * Encrypts strings with AES/ECB/PKCS5Padding under a class-wide key and returns Base64 text made
 * by Base64Encoder. Decryption takes a key from the caller and uses the platform's MIME Base64
 * decoder.
 */
package com.milevio.core.crypto;

import kotlin.jvm.internal.Intrinsics;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
	/**
	 * Its UTF-8 form must be exactly 16 bytes, or encryptBytes throws.
	 */
	private static String key = "YOUR_AES_KEY_16B";

	public static String encrypt(String value) {
		try {
			// Both charset failures and cipher failures reach the caller as RuntimeException.
			byte[] encrypted = encryptBytes(value.getBytes("UTF-8"), key.getBytes("UTF-8"));
			return new String(Base64Encoder.encode(encrypted));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("encrypt fail!", e);
		}
	}

	/**
	 * Requires both arrays to be non-null and a key of exactly 16 bytes, so only AES-128 is
	 * accepted here. decrypt instead pads or truncates its key.
	 */
	private static byte[] encryptBytes(byte[] data, byte[] key) {
		Intrinsics.checkNotNullParameter(data, "data");
		Intrinsics.checkNotNullParameter(key, "key");

		if (key.length != 16) {
			throw new RuntimeException("Invalid AES key length (must be 16 bytes)");
		}

		try {
			SecretKey secretKey = new SecretKeySpec(key, "AES");
			// getEncoded returns the raw key bytes, so seckey holds the same key as secretKey.
			byte[] enCodeFormat = secretKey.getEncoded();
			SecretKeySpec seckey = new SecretKeySpec(enCodeFormat, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
			cipher.init(Cipher.ENCRYPT_MODE, seckey);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new RuntimeException("encrypt fail!", e);
		}

	}

	/**
	 * The inverse of encrypt: Base64, then AES/ECB/PKCS5Padding with the given key, read in charset.
	 * The key's UTF-8 bytes are fitted to an AES-128 key: the first 16 bytes, zero-padded if shorter.
	 */
	public static String decrypt(String data, String key, String charset) {
		try {
			SecretKeySpec seckey = new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, seckey);
			// The MIME decoder skips line breaks and other characters outside the Base64 alphabet
			// in data.
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), charset);
		} catch (Exception e) {
			throw new RuntimeException("decrypt fail!", e);
		}
	}
}
