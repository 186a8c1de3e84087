/*
 * Makes the system bars edge-to-edge with transparent scrims, choosing the dark or light style
 * once from darkThemeFlow. The same style is applied immediately, after the next frame and again
 * 400 ms later, so a theme change during run() is not picked up.
 */
package app.navigation

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import com.ixrovio.rai.MainActivity
import kotlinx.coroutines.delay

class SystemBarStyleTask(
    private val activity: MainActivity,
    private val darkThemeFlow: State<Boolean>,
) {
    suspend fun run() {
        val transparentStyle = if (darkThemeFlow.value) {
            SystemBarStyle.dark(0)
        } else {
            SystemBarStyle.light(0, 0)
        }

        activity.enableEdgeToEdge(transparentStyle, transparentStyle)
        withFrameNanos { }

        activity.enableEdgeToEdge(transparentStyle, transparentStyle)
        delay(400)

        activity.enableEdgeToEdge(transparentStyle, transparentStyle)
    }
}
