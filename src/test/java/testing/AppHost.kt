package testing

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.speech.RecognitionService
import androidx.room.MultiInstanceInvalidationService
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.AndroidKeyStoreProvider

/**
 * What the device gives the running app and Robolectric does not: the Android keystore (stand-in), a binding
 * for Room's invalidation service, which the app's multi-instance databases bind, a speech recognition service
 * (Robolectric's shadow of SpeechRecognizer hears what a test or the launcher says), and a default network that
 * has internet and is validated (the device is online).
 */
fun hostApp() {
    AndroidKeyStoreProvider.install()
    val app = ApplicationProvider.getApplicationContext<Application>()
    val room = Robolectric.setupService(MultiInstanceInvalidationService::class.java)
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MultiInstanceInvalidationService::class.java),
        room.onBind(Intent(app, MultiInstanceInvalidationService::class.java)))
    val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    val online = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE),
        ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.android.speech"; name = "RecognitionService" } })
}
