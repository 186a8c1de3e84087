/*
 * Stores the JWT, refresh token, user info, API key and a database passphrase in
 * EncryptedSharedPreferences under an AES-256-GCM master key. It also mirrors whether a JWT is
 * stored in a StateFlow. The flow is seeded from the stored token, set true by setJwtToken and set
 * false by clearSession. clearSession leaves db_passphrase in place, so the same passphrase
 * outlives logouts.
 */
package app.security

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import kotlinx.coroutines.flow.MutableStateFlow
import com.ixrovio.rai.data.models.UserInfo
import com.google.gson.Gson
import java.security.SecureRandom

class SecureAuthStore(context: Context) {

    val gson = Gson()

    val prefs: SharedPreferences

    // Reactive flow of the login state
    val loggedIn: MutableStateFlow<Boolean>

    init {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        prefs = EncryptedSharedPreferences.create(
            context,
            "rai_auth_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

        // This must come after prefs is assigned, because getJwtToken reads prefs.
        loggedIn = MutableStateFlow(getJwtToken() != null)
    }

    fun getJwtToken(): String? =
        prefs.getString("jwt_token", null)

    fun setJwtToken(token: String) {
        prefs.edit().putString("jwt_token", token).apply()
        loggedIn.value = true
    }

    fun setRefreshToken(token: String) {
        prefs.edit().putString("refresh_token", token).apply()
    }

    fun saveUserInfo(user: UserInfo) {
        val existing = getUserInfo()
        // Preserve image & name if the incoming object is a partial update (same user)
        val merged = if (existing != null && existing.id == user.id)
            // For example, saving a user with the same id but a null image keeps the stored image,
            // while a different id replaces the record whole.
            user.copy(
                image = user.image ?: existing.image,
                name = user.name ?: existing.name
            )
        else user
        prefs.edit().putString("user_info", gson.toJson(merged)).apply()
    }

    fun getUserInfo(): UserInfo? {
        val json = prefs.getString("user_info", null) ?: return null
        // Malformed stored JSON yields null instead of an exception.
        return try { gson.fromJson(json, UserInfo::class.java) } catch (e: Exception) { null }
    }

    fun setApiKey(apiKey: String?) {
        // A null apiKey is passed through, and SharedPreferences treats a null string value as
        // removing the key.
        prefs.edit().putString("api_key", apiKey).apply()
    }

    fun getOrCreateDbPassphrase(): String {
        // Once a passphrase is stored it is returned unchanged, so every caller gets the same one.
        prefs.getString("db_passphrase", null)?.let { return it }
        // 32 random bytes become a 44-character Base64 string, with NO_WRAP keeping out line
        // breaks.
        val passphrase = ByteArray(32).also { SecureRandom().nextBytes(it) }
            .let { Base64.encodeToString(it, Base64.NO_WRAP) }
        prefs.edit().putString("db_passphrase", passphrase).apply()
        return passphrase
    }

    fun clearSession() {
        prefs.edit()
            .remove("jwt_token")
            .remove("refresh_token")
            .remove("user_info")
            .remove("api_key")
            .apply()
        loggedIn.value = false
    }
}
