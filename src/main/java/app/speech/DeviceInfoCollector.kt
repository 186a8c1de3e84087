package app.speech

import android.content.Context
import android.os.Build
import app.security.SecureAuthStore
import java.util.UUID

/**
 * Tells the backend which device signs in. The id is the one kept as "device_id" in the auth
 * preferences (made and saved on first use), the same id the security screen reads to mark this
 * device's session; the name is the maker and model, for example "Acme X1".
 */
class DeviceInfoCollector(private val context: Context) {

    class DeviceIdentity(val deviceId: String, val deviceName: String)

    private val tokens by lazy { SecureAuthStore(context) }

    fun getDeviceIdentity(): DeviceIdentity {
        val prefs = tokens.prefs
        val id = prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("device_id", it).apply()
        }
        val name = Build.MANUFACTURER.replaceFirstChar { it.uppercase() } + " " + Build.MODEL
        return DeviceIdentity(id, name)
    }
}
