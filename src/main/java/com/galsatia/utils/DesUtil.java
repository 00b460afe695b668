package com.galsatia.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 注册码解密（DES）。
 * The maker's key is not part of this source: KEY is a placeholder for which no codes are issued,
 * so a stored code never decrypts to a valid licence and CheckKey goes on to the licence server.
 */
public class DesUtil {
	private final static String DES = "DES";
	private final static String KEY = "unissued";

	/**
	 * 解密注册码：Base64 解码后用 DES 解密
	 */
	public static String decrypt(String data) throws Exception {
		if (data == null)
			return null;
		byte[] buf = Base64.decode(data, Base64.DEFAULT);
		return new String(decrypt(buf, KEY.getBytes("UTF-8")), "UTF-8");
	}

	private static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		SecretKey secureKey = SecretKeyFactory.getInstance(DES).generateSecret(new DESKeySpec(key));
		Cipher cipher = Cipher.getInstance(DES);
		cipher.init(Cipher.DECRYPT_MODE, secureKey);
		return cipher.doFinal(data);
	}
}
