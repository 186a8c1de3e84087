package testing

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.BatteryManager
import android.os.Environment
import android.provider.ContactsContract
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.speech.RecognitionService
import androidx.core.content.FileProvider
import androidx.room.MultiInstanceInvalidationService
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import standin.AndroidKeyStoreProvider

/** The Google account the phone holds. */
const val GOOGLE_ACCOUNT = "ada@gmail.com"

/**
 * What the device gives the running app and Robolectric does not (the host applications bind Room's invalidation
 * service as they are created, bindRoomInvalidation): the Android keystore (stand-in), a speech recognition service
 * (Robolectric's shadow of SpeechRecognizer hears what a test or the launcher says), a default network that
 * has internet and is validated (the device is online), a media player that plays each audio file it is given to its
 * end (a fifth of a second here; Robolectric's knows no file by itself), an arm64 CPU and the app's native libraries,
 * the phone's Google account (GOOGLE_ACCOUNT), its contacts and texts (DevicePhone), which the user has let the app read,
 * the battery's sticky broadcast, the data partition's size and free storage (4 GB) where the app keeps its files. Each test is a new device with its own data folder: the file provider's roots, which the provider
 * keeps in a static map once read, are read again from it.
 */
fun hostApp() {
    AndroidKeyStoreProvider.install()
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    val app = ApplicationProvider.getApplicationContext<Application>()
    for (authority in listOf(ContactsContract.AUTHORITY, "sms", "mms")) Robolectric.setupContentProvider(DevicePhone::class.java, authority)
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS)
    @Suppress("DEPRECATION")
    app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 76)
        .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING))
    // 64 GB in 4 KB blocks, a quarter of them free
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_777_216, 4_194_304, 4_194_304)
    goOnline(app)
    ShadowStatFs.registerStats(app.filesDir, 2_000_000, 1_000_000, 1_000_000)
    // The phone's Google account, which Play services signs in
    val google = android.accounts.Account(GOOGLE_ACCOUNT, "com.google")
    shadowOf(android.accounts.AccountManager.get(app)).addAccount(google)
    android.accounts.AccountManager.get(app).setUserData(google, "displayName", "Ada Lovelace")
    // The package's native library folder, as the device extracts it: where the build put the app's libraries
    app.applicationInfo.nativeLibraryDir = System.getProperty("java.library.path").split(java.io.File.pathSeparator).first()
    // An arm64 phone (the on-device engine runs only there), with 8 GB of memory
    ShadowBuild.setSupported64BitAbis(arrayOf("arm64-v8a"))
    shadowOf(app.getSystemService(android.app.ActivityManager::class.java)).setMemoryInfo(
        android.app.ActivityManager.MemoryInfo().apply { totalMem = 8_000_000_000; availMem = 4_000_000_000 })
    ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE),
        ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.android.speech"; name = "RecognitionService" } })
}

/**
 * A default network that has internet and is validated. The test host sets it as the app is made too: the app watches
 * the network once for each process (AppContextHolder), through the first app that asks, so a test whose app started
 * watching before its network was set would leave every later test of the JVM offline.
 */
fun goOnline(app: Application) {
    val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    val online = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
}

/** Room's invalidation service, which the app's multi-instance databases bind: the app's warm-up opens one as it starts. */
fun bindRoomInvalidation(app: Application) {
    val room = Robolectric.setupService(MultiInstanceInvalidationService::class.java)
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MultiInstanceInvalidationService::class.java),
        room.onBind(Intent(app, MultiInstanceInvalidationService::class.java)))
}
