/*
 * Decrypts AES-GCM blobs whose first 12 bytes are the nonce, using an AES key read from the
 * Android Keystore under a fixed alias. A single lazily created cipher is re-initialised with the
 * new nonce on every call, and any failure is logged and then rethrown.
 */
package app.security

import android.content.Context
import android.util.Log
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class EncryptionManager(private val context: Context) {
    /**
     * Only ever used as the Keystore alias of the decryption key.
     */
    private val encryptionIndexHash = "rai_vector_encryption_key"

    private val cipher: Lazy<Cipher> = lazy { Cipher.getInstance("AES/GCM/NoPadding") }

    /** Decrypts data laid out as a 12-byte nonce followed by the ciphertext. */
    fun decrypt(encryptedDataWithNonce: ByteArray): ByteArray {
        return try {
            val nonce = ByteArray(12)
            // Inputs shorter than 12 bytes throw here. A 40-byte input gives a 12-byte nonce and
            // 28 bytes of ciphertext, whose last 16 bytes are the 128-bit tag, leaving 12
            // plaintext bytes.
            System.arraycopy(encryptedDataWithNonce, 0, nonce, 0, 12)
            val ciphertext = ByteArray(encryptedDataWithNonce.size - 12)
            System.arraycopy(encryptedDataWithNonce, 12, ciphertext, 0, ciphertext.size)

            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            // If no key exists under the alias, this cast throws and decryption fails.
            val secretKey = keyStore.getKey(encryptionIndexHash, null) as SecretKey

            val gcmSpec = GCMParameterSpec(128, nonce)
            cipher.value.init(Cipher.DECRYPT_MODE, secretKey, gcmSpec)
            cipher.value.doFinal(ciphertext)
        } catch (e: Exception) {
            Log.e("EncryptionManager", "Decryption failed", e)
            throw e
        }
    }
}
