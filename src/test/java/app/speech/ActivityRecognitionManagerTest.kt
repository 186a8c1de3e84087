/*
 * Grants the activity-recognition permission and starts tracking, then delivers results through
 * the manager's own PendingIntent, idling the main looper after each one before checking the
 * activity name.
 */
package app.speech

import testing.BareHostApplication
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Motion from activity updates: each update sent to the manager's pending intent becomes the current activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class ActivityRecognitionManagerTest {
    @Test
    fun activityUpdatesSetTheMotionState() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The permission is granted before startTracking.
        shadowOf(app).grantPermissions("android.permission.ACTIVITY_RECOGNITION")
        val motion = ActivityRecognitionManager(app)
        motion.startTracking()
        // Before any update arrives, the name is "unknown".
        assertEquals("unknown", motion.getActivityTypeName())

        // Play services fills the result into the pending intent it was given, as here.
        for ((type, name) in listOf(DetectedActivity.IN_VEHICLE to "in_vehicle", DetectedActivity.WALKING to "walking")) {
            // The result goes under the extra the manager reads it from, with 90 as the detected
            // activity's confidence.
            val update = Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                ActivityRecognitionResult(DetectedActivity(type, 90), 0L, 0L))
            // send delivers the intent to the manager's receiver; the idle call below lets that
            // delivery run.
            motion.createPendingIntent().send(app, 0, update)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals(name, motion.getActivityTypeName())
        }
        // After two updates, the latest one, walking, is the current activity.
        assertEquals(ActivityType.WALKING, motion.currentActivity.value)
    }
}
