package com.android.lesdo.net2x.encry

import android.util.Base64

import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

/**
 * Encryption uses a fresh KeyFactory and Cipher per call, so no state is shared between threads.
 */
object RsaEncryptor {
    private const val RSA = "RSA"

    /**
     * PKCS#1 v1.5 padding takes 11 bytes, so plaintext must be at most the key size in bytes minus
     * 11.
     */
    private const val RSA_ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding"

    /**
     * 对明文进行 RSA 公钥加密
     * @param publicKey Base64 编码的公钥字符串（不含头尾标识）
     * @param plainText 要加密的原始字符串（如 token）
     * @return Base64 编码的加密结果（可直接放入请求头），失败返回 null
     */
    fun encrypt(plainText: String, publicKey: String): String? {
        // Any failure, including bad Base64, an invalid key or plaintext longer than the limit,
        // yields null instead of throwing.
        return try {
            // 1. Base64 解码得到公钥字节数组（X.509 格式）
            val keyBytes = Base64.decode(publicKey, Base64.NO_WRAP)

            // 2. 构造 RSA 公钥对象
            val keyFactory = KeyFactory.getInstance(RSA)
            val key = keyFactory.generatePublic(X509EncodedKeySpec(keyBytes))

            // 3. 初始化加密器
            val cipher = Cipher.getInstance(RSA_ECB_PKCS1_PADDING)
            cipher.init(Cipher.ENCRYPT_MODE, key)

            // 4. 对明文字节加密（注意：RSA 加密长度受限）
            val plainBytes = plainText.toByteArray(Charsets.UTF_8)
            // Single doFinal with no chunking; longer UTF-8 input fails and returns null.
            val encryptedBytes = cipher.doFinal(plainBytes)

            // 5. Base64 编码密文，便于网络传输
            String(Base64.encode(encryptedBytes, Base64.NO_WRAP), Charsets.UTF_8)
        } catch (e: Exception) {
            // 建议捕获具体异常（如 BadPaddingException），此处简化
            null
        }
    }
}
