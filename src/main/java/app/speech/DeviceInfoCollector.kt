package app.speech

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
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

    /** A snapshot of the device for the settings screen: model, OS, battery, storage, network, locale and time. */
    fun getDeviceInfo(): DeviceInfo {
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, 100) ?: 100
        val status = battery?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val stat = StatFs(Environment.getDataDirectory().path)
        val gb = 1024.0 * 1024.0 * 1024.0
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val caps = cm?.activeNetwork?.let { cm.getNetworkCapabilities(it) }
        val networkType = when {
            caps == null -> null
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
        val locale = Locale.getDefault()
        return DeviceInfo(
            deviceModel = Build.MANUFACTURER.replaceFirstChar { it.uppercase() } + " " + Build.MODEL,
            androidVersion = Build.VERSION.RELEASE ?: "",
            batteryLevel = if (level >= 0 && scale > 0) level * 100 / scale else 0,
            batteryCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL,
            storageAvailableGB = stat.availableBytes / gb,
            storageTotalGB = stat.totalBytes / gb,
            networkType = networkType,
            isNetworkConnected = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true,
            language = locale.displayLanguage,
            locale = locale.toString(),
            timezone = TimeZone.getDefault().id,
            currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm", locale).format(Date()),
        )
    }
}
