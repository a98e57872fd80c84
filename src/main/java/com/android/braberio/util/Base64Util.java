/*
 * Converts between raw bytes and standard Base64 text with '=' padding. encode packs each three
 * input bytes into a 24-bit value, writes four alphabet characters for it, and adds a space after
 * every 15 groups. decode works the other way: decodeChar turns each character into 6 bits, and
 * decodeToStream writes up to three bytes per group into an in-memory stream. Whitespace between
 * groups is skipped, so the spaces that encode adds decode cleanly. Any other character outside
 * the alphabet raises a RuntimeException.
 */
package com.android.braberio.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Utility for translating bytes to Base64,
 * and bytes back from Base64.
 *
 */
public class Base64Util {

    /** lookup table used for BASE64 translation */
    private final static char[] BASE64_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Translates a single Base64 character to its 6-bit value.
     *
     * @param code the Base64 character
     *
     * @return the value of the character, 0 for the padding character
     */
    private static int decodeChar(char code) {

        int val;

        final char Cuc = 'Z';        final char cuc = 'z';
        final char cl9 = '9';

        if ((code >= 'A') && (code <= Cuc)) {
            val = code - 'A';
        } else if ((code >= 'a') && (code <= cuc)) {
            // Lowercase letters follow the 26 uppercase ones: 'a' gives 0 + 1 + 25 = 26, and 'z'
            // gives 51.
            val = code - 'a' + 1 + Cuc - 'A';
        } else if ((code >= '0') && (code <= cl9)) {
            // Digits follow the 52 letters: '0' gives 52, and '9' gives 61.
            val = code - '0' + 1 + cuc - 'a' + 1 + Cuc - 'A';
        } else if (code == '+') {
            val = 62;
        } else if (code == '/') {
            val = 63;
        } else if (code == '=') {
            // Padding counts as 0 so that a padded group still combines. The caller stops writing
            // bytes at the '=' position.
            val = 0;
        } else {
            throw new RuntimeException("unexpected code: " + code);
        }

        return val;
    }

    /**
     * Decodes the BASE64 encoded data to an output stream.
     *
     * @param encoded the BASE64 encoded data
     * @param outStream the output stream for the bytes
     */
    private static void decodeToStream(String encoded, OutputStream outStream) throws IOException {

        final int infoLen = encoded.length();

        int idx = 0;

        // skip whitespace at beginning.
        while ((idx < infoLen) && (encoded.charAt(idx) <= ' ')) {
            idx += 1;
        }

        while (idx != infoLen) {
            if (infoLen == 1) {
                // only one remaining, but that's not enough data.
                break;
            }

            // Each pass reads four characters from idx, so the input must come in whole groups of
            // four, or charAt throws. For example, "TWFu" gives 19, 22, 5 and 46, which combine to
            // 0x4D616E and are written as the bytes 0x4D, 0x61 and 0x6E.
            final int three =
                    (decodeChar(encoded.charAt(idx)) << 18)
                            + (decodeChar(encoded.charAt(idx + 1)) << 12)
                            + (decodeChar(encoded.charAt(idx + 2)) << 6)
                            + decodeChar(encoded.charAt(idx + 3));

            outStream.write((three >> 16) & 0xff);

            // A '=' in the third slot means the group carried one byte, and a '=' in the fourth
            // slot means it carried two. Decoding stops at either point, so any text after the
            // padding is ignored.
            if (encoded.charAt(idx + 2) == '=') {
                break;
            }

            outStream.write((three >> 8) & 0xff);

            if (encoded.charAt(idx + 3) == '=') {
                break;
            }

            outStream.write(three & 0xff);

            idx += 4;

            // skip whitespace between groups.
            while ((idx < infoLen) && (encoded.charAt(idx) <= ' ')) {
                // This skip lets the single spaces that encode puts after every 15 groups pass
                // through.
                idx += 1;
            }
        }
    }

    /**
     * Decodes the BASE64 encoded data.
     *
     * @param encoded the BASE64 encoded data
     * @return the bytes represented by the BASE64 encoded data
     */
    public static byte[] decode(String encoded) {

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        try {
            decodeToStream(encoded, outStream);
        } catch (IOException e) {
            // ByteArrayOutputStream writes do not throw IOException, so this branch only satisfies
            // the checked signature; the cause is not kept.
            throw new RuntimeException();
        }

        byte[] ret = outStream.toByteArray();

        try {
            outStream.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }

        return ret;
    }

    /**
     * Encodes the given bytes to Base64.
     *
     * @param data the byte array with the data to translate
     * @return the Base64 text, with a space after every 15 groups
     */
    public static String encode(byte[] data) {

        int offset = 0;
        int length = data.length;

        // The capacity is only a starting size; the output is about 4/3 of the input plus spaces,
        // and the buffer grows as needed.
        StringBuffer buffer = new StringBuffer(data.length * 3 / 2);

        int i = offset;
        // These steps set offset to length - 3, the last index where a full three-byte group can
        // still start. For length 7, offset is 4, so groups start at indexes 0 and 3.
        offset += length;
        --offset;
        --offset;
        --offset;

        int number = 0;
        while (i <= offset) {
            final int b0 = data[i] & 0xff;
            final int b1 = data[i + 1] & 0xff;
            final int b2 = data[i + 2] & 0xff;

            final int triple = (b0 << 16) + (b1 << 8) + b2;

            // create output
            buffer.append(BASE64_ALPHABET[(triple >> 18) & 63]);
            buffer.append(BASE64_ALPHABET[(triple >> 12) & 63]);
            buffer.append(BASE64_ALPHABET[(triple >> 6) & 63]);
            buffer.append(BASE64_ALPHABET[triple & 63]);

            i += 3;

            // wrap lines
            if (number++ >= 14) {//每15组后加一个空格
                // This runs after the 15th group since the last space, so 45 input bytes become 60
                // characters followed by one space.
                number = 0;
                buffer.append(" ");
            }

        }

        // left is length minus i, which is the 0, 1 or 2 bytes that remain after the last full
        // group. With length 7 and i at 6, left is 1. For empty data, offset is -3 and left is 0,
        // so the result is an empty string.
        final int left = offset + 2 + 1 - i;

        if (left > 0) {
            int triple = (data[i] & 0xff) << 16;

            if (left == 2) {
                triple += ((data[i + 1] & 0xff) << 8);
            }

            buffer.append(BASE64_ALPHABET[(triple >> 18) & 63]);
            buffer.append(BASE64_ALPHABET[(triple >> 12) & 63]);
            // One leftover byte gives two characters plus "==", and two leftover bytes give three
            // characters plus "=".
            buffer.append((left == 2) ? BASE64_ALPHABET[(triple >> 6) & 63] : '=');
            buffer.append('=');
        }

        return buffer.toString();
    }
}
