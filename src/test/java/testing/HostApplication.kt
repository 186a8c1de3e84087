package testing

import android.app.Application
import android.os.Looper
import com.ixrovio.rai.RAIApplication
import java.lang.reflect.Method
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication

/**
 * The app under Robolectric (robolectric.properties). After each test the main looper runs what is still posted
 * before Robolectric drops its queue: Compose's one AndroidUiDispatcher per JVM, which drains the global snapshot,
 * would otherwise keep a dropped callback marked as scheduled and never dispatch again, and every later test's
 * screen would never go idle.
 */
class HostApplication : RAIApplication(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}
    override fun prepareTest(test: Any) {}
    override fun afterTest(method: Method) = shadowOf(Looper.getMainLooper()).idle()
}

/** The same for the tests that run on a bare Application, without the app's graph. */
class BareHostApplication : Application(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}
    override fun prepareTest(test: Any) {}
    override fun afterTest(method: Method) = shadowOf(Looper.getMainLooper()).idle()
}
