package app.navigation

import android.util.Log
import com.ixrovio.rai.RAIApplication

// Warms up the lazily resolved singletons so the first real use does not pay the
// construction cost. Each warm-up is wrapped in its own try/catch so a failure in one
// subsystem does not prevent the others from warming up.
public suspend fun warmUpTask(application: RAIApplication) {
    // Warm the cloud graph
    try { application.warmCloud.get() } catch (e: Throwable) {
        android.util.Log.w("RAIApplication", "cloud graph not warmed", e)
    }

    // Warm the database by opening its writable database
    try { application.warmDb.get().openHelper.writableDatabase } catch (e: Throwable) {
        android.util.Log.w("RAIApplication", "database not warmed", e)
    }

    // Warm the chat store by awaiting its database
    try { application.warmChats.get().awaitDatabase() } catch (e: Throwable) {
        android.util.Log.w("RAIApplication", "chat store not warmed", e)
    }
}
