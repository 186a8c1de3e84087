package app.navigation

import android.util.Log
import com.ixrovio.rai.RAIApplication

// On memory pressure: release the loaded model.
public suspend fun memoryPressureUnloadTask(application: RAIApplication) {
    try {
        // A null localLLMService means no model to release, so this is skipped.
        application.localLLMService?.unloadModel()
    } catch (e: Exception) {
        Log.e("RAIApplication", "Error unloading LLM on memory pressure", e)
    }
}
