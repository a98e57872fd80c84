/*
 * Wraps DesCipher. Encryption always uses the key assembled from CommonUtils' three key parts,
 * while decryption takes its key from the caller and lets DesCipher's exceptions through.
 */
package com.android.lesdo.util;

/**
 * The DES cipher of the protocol under the key of CommonUtils' key parts.
 */
public class CipherUtil {

    private static String key() {
        return CommonUtils.getKeyPart(1) + "a" + CommonUtils.getKeyPart(2) + "k" + CommonUtils.getKeyPart(3);
    }

    public static String encrypt(String plain) {
        return DesCipher.encrypt(plain, key());
    }

    public static String decrypt(String cipherText, String key) throws Exception {
        return DesCipher.decrypt(cipherText, key);
    }
}
