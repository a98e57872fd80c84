/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text, and also converts between byte arrays and uppercase hex. Each cipher method
 * builds its own Cipher from the shared IV and the key's bytes, so no state survives between
 * calls. Text made by encrypt is read back by decrypt or decryptHexString with the same key, and
 * both of these take Base64 input.
 */
package com.android.lesdo.util;

import com.android.braberio.util.Base64Util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

    private static final String TAG = "o";
    /**
     * Encryption and decryption must use this same IV, or a round trip fails.
     */
    private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };

    /**
     * DES加密
     *
     */
    public static String encrypt(String encryptString, String key) {
        // each call its own bytes: requests are encrypted on several threads at once
        byte[] lastCipherBytes = null;
        try {
            // IV
            IvParameterSpec zeroIv = new IvParameterSpec(iv);
            // The key string's platform-charset bytes become the DES key material directly, e.g.
            // an 8-character ASCII key gives the 8 bytes that DES uses.
            SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key2, zeroIv);

            lastCipherBytes = cipher.doFinal(encryptString.getBytes());

        } catch (Exception e) {
            // Failures are only logged, so the caller gets no exception from this method.
            DebugLog.logErrorTag(TAG, "e:" + e.toString());
        }

        String cString = Base64Util.encode(lastCipherBytes);
        return cString;
    }

    /**
     * Throws on bad Base64, a wrong key or broken padding; the plaintext bytes are read with the
     * platform charset, which matches the getBytes() call in encrypt.
     */
    public static String decrypt(String decryptString, String key) throws Exception {

        // IV
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key2, zeroIv);

        int decryptStringLength = decryptString.length();
        byte[] decryptBytes = Base64Util.decode(decryptString);

        for (int i = 0; i < 10; i++) {

        }

        byte[] plainBytes = cipher.doFinal(decryptBytes);

        String strPlain = new String(plainBytes);
        return strPlain;
    }

    /**
     * Follows the same steps as decrypt, and its input is the Base64 text that encrypt returns.
     */
    public static String decryptHexString(String decryptString, String key) throws Exception {

        byte[] decryptBytes = Base64Util.decode(decryptString);

        // IV
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key2, zeroIv);

        byte[] plainBytes = cipher.doFinal(decryptBytes);

        String strPlain = new String(plainBytes);
        return strPlain;
    }

    /**
     * 把字节数组转换为16进制字符串
     */
    public static String bytesToHex(byte[] bArray) {
        // Each byte becomes two uppercase hex digits, e.g. {0x0A, (byte) 0xFF} gives 0AFF; masking
        // with 0xFF stops a negative byte from widening to eight hex digits, and a single digit
        // gets a leading zero.
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() == 1)
                sb.append("0");
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 把16进制字符串转换成字节数组
     *
     * @return byte[]
     */
    public static byte[] hexToBytes(String hexString) {
        // Empty input returns null; a trailing odd character is dropped because length/2 rounds
        // down, and a non-hex character throws NumberFormatException. Example: "0AFF" gives high 0
        // and low 10, then 15*16+15 = 255, which casts to -1, so the result is {10, -1}.
        if (hexString.length() < 1)
            return null;
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * Sends a sample string through encrypt and back through decryptHexString, printing each
     * stage.
     */
    public static void runDemo(String[] args) {

        try {

            String mingwen = "中国";
            String miyao = "20120401";

            // 加密
            String jiami = encrypt(mingwen, miyao);
            System.out.println("明文：" + "中国");
            System.out.println("密钥：20120401");
            System.out.println("密文：" + jiami);

            // 解密
            String jiemi = decryptHexString(jiami, miyao);

            System.out.println("解密后：" + jiemi);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
