/*
 * Forwards the route's four callbacks, its speak flag and the optional voice assistant view model
 * unchanged to NotifReportScreens.reportScreen, drawing nothing of its own.
 */
package app.schedule.ui

import androidx.compose.runtime.Composable
import app.notifications.ui.NotifReportScreens
import app.notifications.ui.VoiceAssistantViewModel

/** The notifications report screen (route "notifications?speak={speak}"). */
@Composable
fun SettingsSearchScreen(
    onBack: () -> Any?,
    onSecurity: () -> Any?,
    onNotifications: () -> Any?,
    onOnDevice: () -> Any?,
    speak: Boolean,
    viewModel: VoiceAssistantViewModel?,
) {
    NotifReportScreens.reportScreen(onBack, onSecurity, onNotifications, onOnDevice, speak, viewModel)
}
