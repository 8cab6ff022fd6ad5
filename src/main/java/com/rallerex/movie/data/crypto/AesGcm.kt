/*
 * Encrypts and decrypts UTF-8 text with AES-GCM and carries it as Base64 of a 12-byte random nonce
 * followed by the ciphertext with its 16-byte tag. The encrypt output is the exact layout that
 * decrypt splits apart. Both derive the AES key from the UTF-8 bytes of a string that defaults to
 * API_KEY, so a pair of calls must use the same key string.
 */
package com.rallerex.movie.data.crypto

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesGcm {

    /** Default AES key (UTF-8, 16 bytes). */
    const val API_KEY = "REPLACE_WITH_KEY"

    fun decryptBase64ToUtf8(base64: String, keyUtf8: String = API_KEY): String {
        val combined = Base64.decode(base64.trim(), Base64.DEFAULT)
        // Must hold at least the 12-byte nonce plus 16-byte tag; exactly 28 bytes, as from encrypting an
        // empty string, is accepted.
        require(combined.size >= 12 + 16) { "gcm payload too short" }
        val key = SecretKeySpec(keyUtf8.toByteArray(Charsets.UTF_8), "AES")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val nonce = combined.copyOfRange(0, 12)
        val ciphertextAndTag = combined.copyOfRange(12, combined.size)
        // The 128-bit tag length matches the 16-byte tag, and doFinal throws if the tag fails to
        // verify, for example with a wrong key or altered bytes.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, nonce))
        val plain = cipher.doFinal(ciphertextAndTag)
        return String(plain, Charsets.UTF_8)
    }

    /** Layout: nonce(12) ‖ ciphertext ‖ tag(16) tail. */
    fun encryptUtf8ToBase64(plain: String, keyUtf8: String = API_KEY): String {
        val key = SecretKeySpec(keyUtf8.toByteArray(Charsets.UTF_8), "AES")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val nonce = ByteArray(12)
        // A fresh random nonce on each call keeps repeated encryptions under one key from sharing
        // a nonce.
        SecureRandom().nextBytes(nonce)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, nonce))
        // doFinal returns the ciphertext with the tag already appended, so the tag needs no
        // separate copy.
        val ciphertext = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        val combined = ByteArray(nonce.size + ciphertext.size)
        nonce.copyInto(combined, 0)
        ciphertext.copyInto(combined, nonce.size)
        return Base64.encodeToString(combined, Base64.NO_WRAP)
    }
}
