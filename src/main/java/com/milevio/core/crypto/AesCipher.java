package com.milevio.core.crypto;

import com.bumptech.glide.e_2;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
	private static String key = "YOUR_AES_KEY_16B";

	public static String encrypt(String value) {
		try {
			byte[] encrypted = encryptBytes(value.getBytes("UTF-8"), key.getBytes("UTF-8"));
			return new String(Base64Encoder.encode(encrypted));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("encrypt fail!", e);
		}
	}

	private static byte[] encryptBytes(byte[] data, byte[] key) {
		e_2.b(data, "data");
		e_2.b(key, "key");

		if (key.length != 16) {
			throw new RuntimeException("Invalid AES key length (must be 16 bytes)");
		}

		try {
			SecretKey secretKey = new SecretKeySpec(key, "AES");
			byte[] enCodeFormat = secretKey.getEncoded();
			SecretKeySpec seckey = new SecretKeySpec(enCodeFormat, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// 创建密码器
			cipher.init(Cipher.ENCRYPT_MODE, seckey);
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new RuntimeException("encrypt fail!", e);
		}

	}
}
