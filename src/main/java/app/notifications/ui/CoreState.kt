package app.notifications.ui

import app.cache3.SettingsState
import com.ixrovio.rai.notifications.data.NotifReportEntity
import com.ixrovio.rai.notifications.data.NotifRuleEntity

data class CoreState(
    val prefs: SettingsState,
    val latest: NotifReportEntity?,
    val history: List<NotifReportEntity>,
    val proposals: List<NotifRuleEntity>,
) {
    /**
     * Lists all four fields, including every element of history and proposals.
     */
    override fun toString(): String =
        "Core(prefs=$prefs, latest=$latest, history=$history, proposals=$proposals)"
}
