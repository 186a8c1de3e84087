/*
 * Both extensions add one ReportGroupCard per group in the given list to a lazy list, routing card
 * actions to the VoiceAssistantViewModel passed as stopSppTransfer. A header click goes to
 * isAppIconEnabled, the primary action opens the report, a menu action runs that group action with
 * its input, and a long click discards the group. A card shows as selected when chatId holds its
 * group's id. Its count is looked up in groups by id and is null when the id is missing. The two
 * functions differ only in that autoReportGroupItems sets accent = true.
 */
package app.notifications.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ixrovio.rai.notifications.report.ReportGroup

/** Automatic report groups, shown as accented cards. */
internal fun LazyListScope.autoReportGroupItems(
    breakAllTails: ArrayList<ReportGroup>,
    keyPrefix: String,
    groups: Map<String, Int>,
    isAppIconEnabled: (ReportGroup) -> Unit,
    stopSppTransfer: VoiceAssistantViewModel,
    chatId: MutableState<String?>,
    uiState: NotificationsUiState,
) {
    // Each callback is remembered with its receiver and the group as keys, so the card gets the
    // same lambda across recompositions until either one changes. itemKey joins the prefix and the
    // id, so prefix "p" and id "42" give "p:42".
    items(breakAllTails) { group ->
        ReportGroupCard(
            group = group,
            itemKey = "$keyPrefix:${group.id}",
            selected = chatId.value == group.id,
            menuItems = groupMenuItems(uiState, stopSppTransfer, group),
            count = groups[group.id],
            onHeaderClick = remember(isAppIconEnabled, group) { { isAppIconEnabled(group) } },
            onPrimary = remember(stopSppTransfer, group) { { stopSppTransfer.viewReport(group) } },
            onMoreAction = remember(stopSppTransfer, group) { { action, input -> stopSppTransfer.runReportGroupAction(group, action, input) } },
            onLongClick = remember(stopSppTransfer, group) { { stopSppTransfer.discardReportGroup(group) } },
            accent = true,
        )
    }
}

/** Report groups, shown as cards with the default style. */
internal fun LazyListScope.reportGroupItems(
    breakAllTails: ArrayList<ReportGroup>,
    keyPrefix: String,
    groups: Map<String, Int>,
    isAppIconEnabled: (ReportGroup) -> Unit,
    stopSppTransfer: VoiceAssistantViewModel,
    chatId: MutableState<String?>,
    uiState: NotificationsUiState,
) {
    // The wiring matches the accented list, but accent is left out, so the card keeps its default
    // style.
    items(breakAllTails) { group ->
        ReportGroupCard(
            group = group,
            itemKey = "$keyPrefix:${group.id}",
            selected = chatId.value == group.id,
            menuItems = groupMenuItems(uiState, stopSppTransfer, group),
            count = groups[group.id],
            onHeaderClick = remember(isAppIconEnabled, group) { { isAppIconEnabled(group) } },
            onPrimary = remember(stopSppTransfer, group) { { stopSppTransfer.viewReport(group) } },
            onMoreAction = remember(stopSppTransfer, group) { { action, input -> stopSppTransfer.runReportGroupAction(group, action, input) } },
            onLongClick = remember(stopSppTransfer, group) { { stopSppTransfer.discardReportGroup(group) } },
        )
    }
}
