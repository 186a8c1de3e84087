/*
 * Sets MainActivity's isUIStabilized flag after a 200 ms pause, then moves the splash out of its
 * Loading phase, either straight to Done or through the exit animation.
 */
package app.navigation

import android.util.Log
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.lifecycleScope
import com.ixrovio.rai.MainActivity
import app.intro.SplashPhase
import app.intro.currentSplashPhase
import app.intro.playSplashExit
import app.intro.skipSplashAnimation
import app.intro.splashPhase
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UiStabilizeTask(private val activity: MainActivity) {
    suspend fun run() {
        val isUIStabilized = activity.isUIStabilized
        // Returns early if either permission is missing or the flag is already true, so a finished
        // run is not repeated while the flag stays true.
        if (!MainActivity.isBackgroundPermissionGranted(activity) ||
            !MainActivity.isActivityPermissionGranted(activity) ||
            isUIStabilized.value
        ) {
            return
        }
        Log.w("MainActivity", "Both states ready, waiting for UI to stabilize...")
        delay(200L)
        Log.w("MainActivity", "Setting isUIStabilized = true")
        isUIStabilized.value = true

        val scope = activity.lifecycleScope
        if (currentSplashPhase() == SplashPhase.Loading) {
            if (skipSplashAnimation) {
                splashPhase.value = SplashPhase.Done
            } else {
                // The animation is launched in lifecycleScope on the main UI dispatcher without
                // waiting, so run() returns before it finishes.
                scope.launch(AndroidUiDispatcher.Main) { playSplashExit() }
            }
        }
    }
}
