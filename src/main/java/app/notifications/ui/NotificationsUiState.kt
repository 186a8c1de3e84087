package app.notifications.ui

import app.cache3.SettingsState
import com.ixrovio.rai.notifications.data.NotifAppEntity
import com.ixrovio.rai.notifications.data.NotifReportEntity
import com.ixrovio.rai.notifications.data.NotifSenderEntity
import com.ixrovio.rai.notifications.report.ReportGroup

/**
 * What the notifications screen shows: the settings ([prefs]), the latest report and the earlier ones,
 * the next report time, the apps and senders with their overrides, and the report groups not yet seen.
 */
data class NotificationsUiState(
    val loaded: Boolean,
    val prefs: SettingsState,
    val permissionsOk: Boolean,
    val setupDone: Boolean,
    val latest: NotifReportEntity?,
    val proposals: List<*>,
    val history: List<NotifReportEntity>,
    val nextReportAt: Long?,
    val pendingHeld: Int,
    val apps: List<NotifAppEntity>,
    val senders: List<NotifSenderEntity>,
    val showSettings: Boolean,
    val groups: List<ReportGroup>,
) {
    // The report list (ChatListContent, RuleListItemContent) reads the same state under these names.
    val isReady: Boolean get() = loaded
    val report: NotifReportEntity? get() = latest
    val messages: List<ReportGroup> get() = groups
    @Suppress("UNCHECKED_CAST")
    val rules: List<Any> get() = proposals as List<Any>
    val recent: List<NotifReportEntity> get() = history
}

/** The report list's name for the notifications screen state. */
typealias ChatState = NotificationsUiState
