// Stub (small working replacement): the music SDK's token cipher. AES with a key made from the MD5
// of the given key text; the cipher text is kept in Base64.
package com.selvanix.core.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

	private static SecretKeySpec keySpec(String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		return new SecretKeySpec(digest, "AES");
	}

	public static String encrypt(String key, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decrypt(String key, String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
		return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
	}
}
