package app.navigation

import android.util.Log
import com.ixrovio.rai.RAIApplication

// Emergency cleanup: unloads the model if the local LLM service is set.
public suspend fun emergencyCleanupTask(application: RAIApplication) {
    try {
        // Does nothing when localLLMService is null; only Exception is caught, so Errors still
        // propagate.
        application.localLLMService?.unloadModel()
    } catch (e: Exception) {
        Log.e("RAIApplication", "Error during emergency cleanup", e)
    }
}
