// Stand-in for the Adyen client-side encryption library: AES-GCM encrypts the data under a fresh key that is RSA-encrypted with the public key.
package com.adyen.clientencryption;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class Encrypter {

    private static final String PREFIX = "adyenan0_1_1";

    private final String publicKey;

    /**
     * @param publicKey "exponent|modulus", both in hex
     */
    public Encrypter(String publicKey) {
        this.publicKey = publicKey;
    }

    public String encrypt(String plain) throws EncrypterException {
        try {
            String[] parts = publicKey.split("\\|");
            PublicKey rsaKey = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(parts[1], 16), new BigInteger(parts[0], 16)));

            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(256);
            SecretKey aesKey = keyGenerator.generateKey();
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);

            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, aesKey, new GCMParameterSpec(128, iv));
            byte[] cipherText = aes.doFinal(plain.getBytes(Charset.forName("UTF-8")));
            byte[] ivAndCipherText = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, ivAndCipherText, 0, iv.length);
            System.arraycopy(cipherText, 0, ivAndCipherText, iv.length, cipherText.length);

            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, rsaKey);
            byte[] encryptedKey = rsa.doFinal(aesKey.getEncoded());

            return PREFIX + "$" + Base64.encodeToString(encryptedKey, Base64.NO_WRAP)
                    + "$" + Base64.encodeToString(ivAndCipherText, Base64.NO_WRAP);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new EncrypterException("encryption failed", e);
        }
    }
}
