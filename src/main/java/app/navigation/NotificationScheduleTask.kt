package app.navigation

import android.util.Log
import com.ixrovio.rai.RAIApplication

// Arms the notification scheduler; a failure is logged, not rethrown.
public suspend fun notificationScheduleTask(application: RAIApplication) {
    // Throwable is caught, so a failure resolving or arming the scheduler never stops the calling
    // task.
    try {
        val scheduler = application.notificationScheduler.get()
        scheduler.scheduleWork()
    } catch (e: Throwable) {
        Log.w("RAIApplication", "notification schedule not armed", e)
    }
}
