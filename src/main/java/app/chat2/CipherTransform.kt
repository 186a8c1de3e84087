/*
 * Wraps SealCrypto as a string function: mode 0 decrypts, any other mode encrypts, both compressed
 * with the given key.
 */
package app.chat2

import app.security.SealCrypto

class CipherTransform(private val mode: Int, private val key: ByteArray) : (String) -> String? {

    override fun invoke(value: String): String? {
        return when (mode) {
            0 -> SealCrypto.decryptCompressed(value, key)
            else -> SealCrypto.encryptCompressed(value, key)
        }
    }
}
