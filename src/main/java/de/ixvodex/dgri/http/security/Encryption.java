/*
 * Encrypts a string with DES under a key taken from the UTF-8 bytes of a key string and returns
 * the ciphertext as Base64 text; decrypt reverses both steps. Both methods return null when an
 * argument is null or when any step throws, because every exception is caught and dropped.
 */
package de.ixvodex.dgri.http.security;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Class to encrypt and decrypt Data
 *
 */
public class Encryption {

	private String charset = "UTF8";
	private String algorithm = "DES";
	private int flags = Base64.DEFAULT;

	public String encrypt(String key, String data) {
		String encryptedString = null;

		if(key != null && data != null) {
			try {
				// DESKeySpec reads only the first 8 bytes of the key, and a key shorter than 8
				// bytes makes it throw, which ends in a null result.
				DESKeySpec keySpec = new DESKeySpec(key.getBytes(charset));
				SecretKey skey = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
				byte[] cleartext = data.getBytes(charset);
				Cipher cipher = Cipher.getInstance(algorithm);
				cipher.init(Cipher.ENCRYPT_MODE, skey);
				byte[] bytes = cipher.doFinal(cleartext);
				encryptedString = Base64.encodeToString(bytes, flags);
			} catch (Exception e) {
			}
		}
		return encryptedString;
	}

	public String decrypt(String key, String encryptedString) {
		String decryptedString = null;

		if (key != null && encryptedString != null) {
			try {
				// The Base64 flags must match the ones used in encrypt so that the text decodes
				// back to the same bytes.
				byte[] bytes = Base64.decode(encryptedString, flags);
				DESKeySpec keySpec = new DESKeySpec(key.getBytes(charset));
				SecretKey skey = SecretKeyFactory.getInstance(algorithm).generateSecret(keySpec);
				Cipher cipher = Cipher.getInstance(algorithm);
				cipher.init(Cipher.DECRYPT_MODE, skey);
				byte[] doFinal = cipher.doFinal(bytes);
				decryptedString = new String(doFinal);
			} catch (Exception e) {

			}
		}
		return decryptedString;
	}
}
