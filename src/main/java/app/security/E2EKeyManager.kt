package app.security

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Holds the Data Encryption Key (DEK) in memory after the user unlocks their
 * E2E keys and persists the encrypted envelope so it survives process death
 * on this device.
 *
 * The DEK is held as raw bytes and is never persisted unencrypted. Between
 * sessions it can be `stay unlocked`-wrapped with a device-bound key in the
 * Android Keystore and restored automatically.
 */
class E2EKeyManager(private val context: Context) {

    val prefs: SharedPreferences by lazy {
        val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        EncryptedSharedPreferences.create(
            "e2e_prefs",
            masterKeyAlias,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    private val _dek = MutableStateFlow<ByteArray?>(null)
    val dekView: StateFlow<ByteArray?> = _dek.asStateFlow()
    /** The same in-memory key, writable: a local wipe (LocalDataResetter) sets it to null. */
    val dekFlow: MutableStateFlow<ByteArray?> get() = _dek

    /** Saves the device-local encrypted envelope JSON scoped to a specific user. */
    fun saveEnvelope(userId: String, json: String?) {
        // Skips the write when the envelope stored for this user already equals json.
        if (getEnvelope(userId) == json) return
        prefs.edit()
            .putString("envelope_json", json)
            .putString("envelope_user", userId)
            .apply()
    }

    /** Returns the stored envelope JSON if it matches this user, else null. */
    fun getEnvelope(userId: String): String? {
        val stored = prefs.getString("envelope_json", null)
        val cachedUser = prefs.getString("envelope_user", null)
        return if (stored != null && cachedUser == userId) stored else null
    }

    /**
     * Encrypts [dekBytes] with an already initialised biometric [cipher] and
     * stores the result for [userId]. Output: base64url(iv):base64url(ct).
     */
    fun saveBiometricWrappedDek(cipher: Cipher, dekBytes: ByteArray, userId: String?) {
        val iv = cipher.iv
        val ct = cipher.doFinal(dekBytes)
        val wrapped = "${SealCrypto.encodeBase64Url(iv)}:${SealCrypto.encodeBase64Url(ct)}"
        prefs.edit()
            .putString("bio_wrapped_dek", wrapped)
            .putString("bio_wrapped_dek_user", userId)
            .putBoolean("bio_screen_lock", Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            .apply()
    }

    /** Opens the biometric-wrapped DEK with a decrypting [cipher] and caches it. */
    fun unlockWithBiometric(cipher: Cipher, userId: String) {
        val blob = prefs.getString("bio_wrapped_dek", null)
            ?: throw IllegalStateException("No fingerprint key on this phone")
        // Only the ciphertext after the colon is used, because the IV was already supplied when
        // the caller initialised the cipher. A blob without a colon is passed whole.
        val dekBytes = cipher.doFinal(SealCrypto.decodeBase64Url(blob.substringAfter(":", blob)))
        storeDek(userId, dekBytes)
    }

    fun isAutoUnlock(): Boolean = prefs.getBoolean("auto_unlock", false)

    fun isStayUnlocked(): Boolean = prefs.getBoolean("stay_unlocked", false)

    /** True when a biometric-wrapped DEK exists for this user. */
    fun hasBiometricKey(userId: String?): Boolean =
        prefs.getString("bio_wrapped_dek", null) != null &&
            prefs.getString("bio_wrapped_dek_user", null) == userId

    /** True when a device-wrapped DEK is stored. */
    fun hasStoredKey(): Boolean = prefs.contains("wrapped_dek")

    /** True when the DEK is currently held in memory. */
    fun hasDek(): Boolean = _dek.value != null

    /** Whether chats are kept in per-user keyed stores (on unless turned off). */
    fun isKeyedStoreEnabled(): Boolean = prefs.getBoolean("keyed_store_enabled", true)

    /** True when the device-bound Keystore key that wraps the DEK exists. */
    fun hasDeviceKey(): Boolean =
        runCatching { KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.containsAlias(WRAP_KEY_ALIAS) }
            .getOrDefault(false)

    /**
     * Raw key literal x'<hex>' of the device chat store: 32 random bytes made once and kept in
     * these encrypted preferences.
     */
    fun deviceStoreKey(): String {
        val hex = prefs.getString("device_store_key", null) ?: SealCrypto.randomBytes(32)
            .joinToString("") { "%02x".format(it) }
            .also { prefs.edit().putString("device_store_key", it).apply() }
        return "x'$hex'"
    }

    /**
     * Wrap [dekBytes] with a device-bound Keystore key and persist it under
     * [userId] so later launches can restore it without any prompt.
     */
    fun persistWrappedDek(userId: String?, dekBytes: ByteArray) {
        // A failure is logged and swallowed. The DEK stays usable in memory, and any earlier wrap
        // is left as stored.
        try {
            val wrapped = wrapDek(dekBytes)
            prefs.edit()
                .putString("wrapped_dek", wrapped)
                .putString("wrapped_dek_user", userId)
                .apply()
        } catch (e: Exception) {
            Log.e("E2EKeyManager", "Could not persist device-wrapped DEK", e)
        }
    }

    /** Purges the biometric-wrapped DEK and removes its Keystore entry. */
    fun clearBiometricKey() {
        prefs.edit()
            .remove("bio_wrapped_dek")
            .remove("bio_wrapped_dek_user")
            .remove("bio_screen_lock")
            .apply()
        // The prefs entries are removed first, and a failing Keystore deletion is ignored.
        runCatching {
            val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            ks.deleteEntry("rai_chat_unlock_bio")
        }
    }

    /** Binds the local key state to a specific user account - purges cross-user data. */
    fun setKeyAccountUser(userId: String?) {
        // The same user as before has nothing to purge. A null user drops the envelope. A new user
        // only records the id, and getEnvelope still filters any older envelope by its stored
        // user.
        if (prefs.getString("key_account_user", null) == userId) return
        prefs.edit().apply {
            if (userId == null) {
                remove("key_account_user")
                remove("envelope_json")
                remove("envelope_user")
            } else {
                putString("key_account_user", userId)
            }
        }.apply()
    }

    /** Caches the DEK after a successful local unlock. */
    fun storeDek(userId: String, dekBytes: ByteArray) {
        // The in-memory copy is set first, so the session is unlocked even if wrapping fails. With
        // stay-unlocked off, any older wrap is removed so a later launch cannot restore it.
        _dek.value = dekBytes
        if (isStayUnlocked()) {
            persistWrappedDek(userId, dekBytes)
        } else {
            clearWrappedDek()
        }
    }

    /**
     * Re-populates the in-memory DEK from the device-wrapped copy, if present.
     * Returns true when the session is ready for E2E without prompting for
     * the password or recovery key.
     */
    fun restoreDek(userId: String): Boolean {
        // An in-memory DEK returns true without checking which user it was stored for.
        if (_dek.value != null) return true
        val blob = prefs.getString("wrapped_dek", null) ?: return false
        // A wrap made for another user is discarded rather than reused.
        if (prefs.getString("wrapped_dek_user", null) != userId) {
            clearWrappedDek()
            return false
        }
        return try {
            val plain = unwrapDek(blob)
            _dek.value = plain
            true
        } catch (e: Exception) {
            // An unreadable wrap, such as one whose Keystore key is gone, is cleared so later
            // launches stop retrying it.
            Log.w("E2EKeyManager", "Device-wrapped DEK could not be opened, clearing it", e)
            clearWrappedDek()
            false
        }
    }

    /** Drops any persisted "stay unlocked" wrap of the DEK. */
    fun clearWrappedDek() {
        // commit writes synchronously, so the removal is on disk when this returns, unlike the
        // apply calls elsewhere.
        prefs.edit()
            .remove("wrapped_dek")
            .remove("wrapped_dek_user")
            .commit()
    }

    companion object {
        private const val WRAP_KEY_ALIAS = "rai_cloud_history_dek_wrap"

        private fun getOrCreateWrapKey(): SecretKey {
            // Reuses the alias once it exists, so every wrap and unwrap uses the same key.
            val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            (ks.getKey(WRAP_KEY_ALIAS, null) as? SecretKey)?.let { return it }

            val baseSpec = KeyGenParameterSpec.Builder(
                WRAP_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)

            val keyGen = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"
            )
            // Prefer StrongBox when the device has it; fall back to TEE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Requesting StrongBox throws on devices without it, and the exception falls
                // through to a TEE key.
                try {
                    keyGen.init(baseSpec.setIsStrongBoxBacked(true).build())
                    return keyGen.generateKey()
                } catch (e: Exception) {
                    // StrongBox unavailable - regenerate in the Keystore TEE.
                }
            }
            // The flag is reset explicitly because the same builder was set to StrongBox above.
            keyGen.init(baseSpec.setIsStrongBoxBacked(false).build())
            return keyGen.generateKey()
        }

        /** Encrypt with the device Keystore key. Output: base64url(iv):base64url(ct). */
        private fun wrapDek(dekBytes: ByteArray): String {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // No IV is passed, so the provider generates a fresh random one for each wrap. That is
            // why it is read only after init.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateWrapKey())
            val iv = cipher.iv
            val ct = cipher.doFinal(dekBytes)
            return "${SealCrypto.encodeBase64Url(iv)}:${SealCrypto.encodeBase64Url(ct)}"
        }

        private fun unwrapDek(blob: String): ByteArray {
            // limit 2 splits at the first colon only. A blob without a colon fails at parts[1],
            // and restoreDek then clears it.
            val parts = blob.split(":", limit = 2)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(
                Cipher.DECRYPT_MODE,
                getOrCreateWrapKey(),
                GCMParameterSpec(128, SealCrypto.decodeBase64Url(parts[0]))
            )
            return cipher.doFinal(SealCrypto.decodeBase64Url(parts[1]))
        }
    }
}
