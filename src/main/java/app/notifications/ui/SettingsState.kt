package app.notifications.ui

import com.ixrovio.rai.notifications.report.ReportGroup

/** What the report screen shows and how it listens: the report group in view, the wake word, anonymous mode. */
data class SettingsState(
    val report: ReportGroup?,
    val wakeWordEnabled: Boolean,
    val anonymousMode: Boolean,
)
