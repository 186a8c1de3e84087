package testing

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.speech.RecognitionService
import androidx.room.MultiInstanceInvalidationService
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.AndroidKeyStoreProvider

/**
 * What the device gives the running app and Robolectric does not: the Android keystore (stand-in), a binding
 * for Room's invalidation service, which the app's multi-instance databases bind, and a speech recognition service
 * (Robolectric's shadow of SpeechRecognizer hears what a test or the launcher says).
 */
fun hostApp() {
    AndroidKeyStoreProvider.install()
    val app = ApplicationProvider.getApplicationContext<Application>()
    val room = Robolectric.setupService(MultiInstanceInvalidationService::class.java)
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MultiInstanceInvalidationService::class.java),
        room.onBind(Intent(app, MultiInstanceInvalidationService::class.java)))
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE),
        ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.android.speech"; name = "RecognitionService" } })
}
