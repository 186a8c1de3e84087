package testing

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.room.MultiInstanceInvalidationService
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.AndroidKeyStoreProvider

/**
 * What the device gives the running app and Robolectric does not: the Android keystore (stand-in) and a binding
 * for Room's invalidation service, which the app's multi-instance databases bind.
 */
fun hostApp() {
    AndroidKeyStoreProvider.install()
    val app = ApplicationProvider.getApplicationContext<Application>()
    val room = Robolectric.setupService(MultiInstanceInvalidationService::class.java)
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MultiInstanceInvalidationService::class.java),
        room.onBind(Intent(app, MultiInstanceInvalidationService::class.java)))
}
