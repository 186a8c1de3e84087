package app.navigation

import androidx.compose.runtime.withFrameNanos
import com.ixrovio.rai.MainActivity

class ReadyStateTask(private val activity: MainActivity) {
    suspend fun run() {
        // Wait for two frames before marking the activity ready.
        withFrameNanos { }
        withFrameNanos { }
        // Setting this true releases the splash screen through
        // PermissionCallback.shouldKeepOnScreen.
        activity.isReady.value = true
    }
}
