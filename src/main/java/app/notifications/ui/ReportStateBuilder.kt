/*
 * Combines a report input, extra lists and flags into one loaded NotificationsUiState. It keeps
 * only those groups of the latest report whose keys are not in seenKeys.
 */
package app.notifications.ui

import app.chat3.ReportGroupParser
import java.time.ZoneId

internal class ReportStateBuilder(
    private val state: ReportInput,
    private val extras: app.notifications.ui.ReportExtras,
    private val seenKeys: Set<String>,
    private val expanded: Boolean,
    private val showAll: Boolean,
) {
    fun build(): NotificationsUiState {
        val latest = state.latest
        val all = if (latest != null) ReportGroupParser.parseGroups(latest.groupsJson) else null
        // Keys join the report id and group id with a colon, e.g. 42:7. latest!! runs only when
        // there are groups, and there are groups only when latest is non-null.
        val groups = (all ?: emptyList()).filter { g -> "${latest!!.id}:${g.id}" !in seenKeys }
        val p = state.prefs
        // history skips its first entry. nextReportAt depends on the clock and the system zone, so
        // equal inputs can give different states.
        return NotificationsUiState(
            loaded = true,
            prefs = p,
            permissionsOk = p.stale,
            setupDone = expanded,
            latest = state.latest,
            proposals = state.proposals,
            history = state.history.drop(1),
            nextReportAt = app.schedule.computeNextRun(
                System.currentTimeMillis(),
                p,
                ZoneId.systemDefault(),
            ),
            pendingHeld = extras.pending,
            apps = extras.apps,
            senders = extras.senders,
            showSettings = showAll,
            groups = groups,
        )
    }
}
