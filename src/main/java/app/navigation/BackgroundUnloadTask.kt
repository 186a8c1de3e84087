/*
 * Unloads the local model when the app is backgrounded, logging any exception instead of
 * rethrowing it.
 */
package app.navigation

import android.util.Log
import com.ixrovio.rai.RAIApplication

// On background: release the loaded model.
public suspend fun backgroundUnloadTask(application: RAIApplication) {
    try {
        // A null service skips the unload.
        application.localLLMService?.unloadModel()
    } catch (e: Exception) {
        Log.e("RAIApplication", "Error unloading LLM on background", e)
    }
}
