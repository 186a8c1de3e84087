/*
 * Fills a lazy report list in a fixed order: a top section, a retry header while the state is not
 * ready, an optional title banner, then either the report sections or a placeholder, and last the
 * rules and recent entries. Headers go in as single items and rows as indexed items, and each row
 * composable reads the same list that sets its count.
 */
package app.notifications.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.theme.RaiPalette
import com.ixrovio.rai.notifications.data.NotifReportEntity
import com.ixrovio.rai.notifications.report.ReportGroup

// Content of the report list: header, report sections (pinned, other, grouped), rules and recent entries.
class ChatListContent(
    val state: ChatState,
    val title: String?,
    val pinnedItems: ArrayList<Any?>,
    val otherItems: ArrayList<Any?>,
    val groups: LinkedHashMap<Any?, Any?>,
    val viewModel: VoiceAssistantViewModel,
    val expandedState: MutableState<Any?>,
    val onRetry: () -> Unit,
    val listState: RaiPalette,
    val query: String,
    val labels: Map<*, *>,
    val onSelect: (Any?) -> Unit,
    val selected: MutableState<Any?>,
    val context: Context,
) : (LazyListScope) -> Unit {

    /**
     * Items appear in the order they are added, so moving a call moves that part of the list on
     * screen.
     */
    override operator fun invoke(scope: LazyListScope) {
        scope.item(
            content = composableLambdaInstance(486757962, true, ReportSection(1, state, viewModel, expandedState, false))
                as @Composable LazyItemScope.() -> Unit
        )
        // The rest of the list is still built below the retry header.
        if (!state.isReady) {
            scope.item(
                content = composableLambdaInstance(1049107109, true, SectionHeader(onRetry, 2))
                    as @Composable LazyItemScope.() -> Unit
            )
        }
        if (title != null) {
            scope.item(
                content = composableLambdaInstance(-1806453220, true, TitleBanner(title, listState, 0))
                    as @Composable LazyItemScope.() -> Unit
            )
        }
        val report: NotifReportEntity? = state.report
        // The report sections need both a report and at least one message; if either is missing
        // the placeholder stands in their place, while rules and recent entries still follow.
        if (report != null && state.messages.isNotEmpty()) {
            scope.item(
                content = composableLambdaInstance(183700262, true, ReportSection(report, pinnedItems, viewModel, 2))
                    as @Composable LazyItemScope.() -> Unit
            )
            // Each section header is added only when its list has rows, so an empty list adds
            // neither header nor rows.
            if (pinnedItems.isNotEmpty()) {
                scope.item(
                    content = composableLambdaInstance(496916929, true, SectionHeaderItem(0, pinnedItems))
                        as @Composable LazyItemScope.() -> Unit
                )
                // In the key slot of items, the lambda turns a group into "query:id", so a new
                // query gives every row a new key, and the list treats those rows as new items.
                scope.items(
                    pinnedItems.size,
                    ItemContentProvider(3, { g -> "$query:${(g as ReportGroup).id}" }, pinnedItems),
                    KeyProvider(1, pinnedItems),
                    composableLambdaInstance(-632812321, true, ReportRow(pinnedItems, query, labels, onSelect, viewModel, selected, state, 0))
                        as @Composable LazyItemScope.(Int) -> Unit
                )
            }
            if (otherItems.isNotEmpty()) {
                scope.item(
                    content = composableLambdaInstance(-1607250824, true, SectionHeaderItem(1, otherItems))
                        as @Composable LazyItemScope.() -> Unit
                )
                scope.items(
                    otherItems.size,
                    ItemContentProvider(4, { g -> "$query:${(g as ReportGroup).id}" }, otherItems),
                    KeyProvider(2, otherItems),
                    composableLambdaInstance(-632812321, true, ReportRow(otherItems, query, labels, onSelect, viewModel, selected, state, 1))
                        as @Composable LazyItemScope.(Int) -> Unit
                )
            }
            if (groups.isNotEmpty()) {
                scope.item(
                    content = composableLambdaInstance(940698681, true, SectionHeader(groups, 0))
                        as @Composable LazyItemScope.() -> Unit
                )
                // The entries are copied to a list so rows can be read by index in the map's
                // insertion order; their keys carry a leading h that the group row keys lack.
                val l = groups.entries.toList()
                scope.items(
                    l.size,
                    ItemContentProvider(0, { e -> "h$query:${(e as Map.Entry<*, *>).key}" }, l),
                    ItemTypeProvider(l, 0),
                    composableLambdaInstance(-632812321, true, ReportListItemContent(l as List<Any>, viewModel, query, 0))
                        as @Composable LazyItemScope.(Int) -> Unit
                )
            }
            scope.item(
                content = composableLambdaInstance(-1960757091, true, ReportSection(listState, state, viewModel, 0))
                    as @Composable LazyItemScope.() -> Unit
            )
        } else {
            scope.item(
                content = composableLambdaInstance(-580787427, true, ReportPlaceholder(0, state, listState))
                    as @Composable LazyItemScope.() -> Unit
            )
        }
        val rules = state.rules
        // The rules rows are always added, with no header of their own; an empty list adds no
        // rows.
        scope.items(
            rules.size,
            ItemContentProvider(1, ItemIconMapper(0), rules),
            ItemTypeProvider(rules, 1),
            composableLambdaInstance(-632812321, true, RuleListItemContent(rules, state, context, viewModel))
                as @Composable LazyItemScope.(Int) -> Unit
        )
        val recent = state.recent
        if (recent.isNotEmpty()) {
            scope.item(
                content = composableLambdaInstance(644878366, true, SectionHeader(state, 1))
                    as @Composable LazyItemScope.() -> Unit
            )
            scope.items(
                recent.size,
                ItemContentProvider(2, ItemIconMapper(1), recent),
                ItemTypeProvider(recent, 2),
                composableLambdaInstance(-632812321, true, RecentRow(recent, 0))
                    as @Composable LazyItemScope.(Int) -> Unit
            )
        }
    }
}
