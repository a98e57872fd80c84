/*
 * Hashes the text's UTF-8 bytes and writes each of the 16 digest bytes as two lower-case hex
 * digits.
 */
package com.android.lesdo.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a string, as 32 lower-case hex digits. */
public class Md5Util {
    public static String md5(String text) {
        try {
            // A fixed UTF-8 encoding makes the same text give the same digest on every device,
            // whatever its default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider is rethrown unchecked, so callers need no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
