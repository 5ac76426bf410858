/*
 * Decrypts text with DES under a fixed key, and returns null either for null input or for any
 * failure.
 */
package com.bratevel.common.crypto;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesUtil {
	// 解密数据
	public static String decrypt(String message) {
		if (message == null)
			return null;
		return decryptWithKey(message, "YOUR_DES_KEY");
	}

	private static String decryptWithKey(String message, String key) {
		try {
			// ByteCodec.decode turns the text into ciphertext bytes; any exception in these steps
			// lands in the catch below.
			byte[] bytesrc = ByteCodec.decode(message);
			SecureRandom sr = new SecureRandom();
			// DESKeySpec uses only the key's first 8 bytes, taken in the platform charset.
			DESKeySpec dks = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
			// The plaintext bytes are turned into text with the platform default charset.
			return new String(cipher.doFinal(bytesrc));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
