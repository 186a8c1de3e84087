package app.notifications.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat3.ReportGroupParser
import app.theme.RaiPalette
import app.theme.TextStyles
import app.ui.email.currentTheme
import com.ixrovio.rai.R
import com.ixrovio.rai.notifications.data.NotifReportEntity
import com.ixrovio.rai.notifications.report.ReportGroup
import java.text.DateFormat
import java.util.Date
import triage.MuteMode

/*
 * The pieces the report list (ChatListContent) names and the first commit does not hold, in their
 * plainest form. Its headers (SectionHeader kinds 0-2) and recent rows (RecentRow) are the bodies of
 * SettingsScreenLambda kinds 0-2 and ReportAdapterLambda kind 0, which wait in src/pending/java (their
 * other kinds need settings and library-internal pieces that do not compile yet).
 */

/**
 * The report list's item builder: [block] (a class implementing a composable item type) keyed as a group. The
 * list casts the result to an item's function type, which Kotlin checks by arity; a ComposableLambda counts as
 * arity 2, so it is handed on through a lambda of the item's own arity.
 */
internal fun composableLambdaInstance(key: Int, tracked: Boolean, block: Any): Any {
    val lambda: ComposableLambda = Z.a_2(key, block, tracked)
    return if (block is ComposableContent) { scope: Any?, index: Any?, c: Composer, changed: Int -> lambda.invoke(scope, index, c, changed) }
    else { scope: Any?, c: Composer, changed: Int -> lambda.invoke(scope, c, changed) }
}

/** One item of a lazy list, composed in its item [scope]. */
interface ComposableItem : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope)
}

/** A section header with its count: 0 the grouped apps, 1 the earlier reports, 2 the load error with [capture] as retry. */
class SectionHeader(private val capture: Any?, private val kind: Int) : ComposableItem {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        when (kind) {
            0 -> sectionHeader(stringResource(R.string.nd_recent_groups), Modifier.padding(horizontal = 16.dp), (capture as Map<*, *>).size)
            1 -> sectionHeader(stringResource(R.string.nd_shown_recently), Modifier.padding(horizontal = 16.dp), (capture as ChatState).history.size)
            else -> Column(Modifier.padding(horizontal = 16.dp).padding(top = 10.dp)) {
                Text(stringResource(R.string.nd_load_error), color = currentTheme().text, style = TextStyles.body)
                SecondaryButton("Try again", { (capture as () -> Unit)() })
            }
        }
    }
}

/** A titled section header with the number of rows beneath it. */
@Composable
fun sectionHeader(title: String, modifier: Modifier, count: Int) {
    val palette = currentTheme()
    Row(modifier.fillMaxWidth().padding(top = 14.dp, bottom = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(title, color = palette.text, style = TextStyles.title3)
        Text("$count", color = palette.text2, style = TextStyles.title3)
    }
}

/**
 * The report list's fixed blocks: kind 1 the head (held count and next report time), kind 2 the report's
 * summary, kind 0 the foot (marks every group of the report seen).
 */
class ReportSection private constructor(
    private val kind: Int,
    private val state: ChatState?,
    private val report: NotifReportEntity?,
    private val viewModel: VoiceAssistantViewModel,
) : ComposableItem {
    constructor(kind: Int, state: ChatState, viewModel: VoiceAssistantViewModel, expanded: MutableState<Any?>, compact: Boolean) : this(kind, state, null, viewModel)
    constructor(report: NotifReportEntity, pinned: ArrayList<Any?>, viewModel: VoiceAssistantViewModel, kind: Int) : this(kind, null, report, viewModel)
    constructor(palette: RaiPalette, state: ChatState, viewModel: VoiceAssistantViewModel, kind: Int) : this(kind, state, null, viewModel)

    @Composable
    override fun invoke(scope: LazyItemScope) {
        val palette = currentTheme()
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            when (kind) {
                1 -> {
                    val s = state!!
                    Text("${s.pendingHeld} held since the last report", color = palette.text, style = TextStyles.body)
                    s.nextReportAt?.let { Text("Next report ${DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(it))}", color = palette.text2, style = TextStyles.caption) }
                }
                2 -> {
                    val r = report!!
                    Text(r.summary?.takeIf { it.isNotBlank() } ?: "${r.heldCount} held, ${r.needsYouCount} need you", color = palette.text, style = TextStyles.body)
                }
                else -> SecondaryButton("Mark all seen", { viewModel.dismissAll() }, fullWidth = true)
            }
        }
    }
}

/** A line of text above the report. */
class TitleBanner(private val title: String, private val palette: RaiPalette, private val kind: Int) : ComposableItem {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Text(title, Modifier.padding(horizontal = 16.dp, vertical = 6.dp), color = currentTheme().text2, style = TextStyles.caption)
    }
}

/** In place of a report: none yet, or nothing new since the last one. */
class ReportPlaceholder(private val kind: Int, private val state: ChatState, private val palette: RaiPalette) : ComposableItem {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val text = if (state.latest == null) "No report yet." else "Nothing new since the last report."
        Text(text, Modifier.padding(16.dp), color = currentTheme().text2, style = TextStyles.body)
    }
}

/**
 * A report group's card: tapping it expands it; its buttons open the app, run the notification's own
 * actions (a reply with the typed text) and dismiss it, and its options snooze it (through [onSelect], which
 * reaches the report view model) or mute its app or sender.
 */
class ReportRow(
    private val items: ArrayList<Any?>,
    private val query: String,
    private val labels: Map<*, *>,
    private val onSelect: (Any?) -> Unit,
    private val viewModel: VoiceAssistantViewModel,
    private val selected: MutableState<Any?>,
    private val state: ChatState,
    private val kind: Int,
) : ComposableContent {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val group = items[index] as ReportGroup
        // Inset as the report's other items and its earlier reports' cards.
        Column(Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
            NotificationComposables.reportGroupCard(
                group, selected.value == group.id,
                ReportGroupAction2(viewModel, group, 0), ReportGroupAction2(viewModel, group, 1),
                { action, input ->
                    when {
                        action != null -> ReportGroupUpdate(viewModel, group, 0).invoke(action, input)
                        input == rowOptions[0] -> onSelect(group to 2)
                        input == rowOptions[1] -> state.apps.firstOrNull { it.packageName == group.packageName }?.let { NotifAppPriorityAction(viewModel, it, 2).invoke() }
                        else -> state.senders.firstOrNull { it.packageName == group.packageName && it.displayName == group.senderName }
                            ?.let { viewModel.muteSender(it.id, MuteMode.SILENCE) }
                    }
                },
                // Opening a card records that it was expanded (the first commit's ChatLambdaHandler kind 0).
                { ChatLambdaHandler(0, viewModel, selected)(group) },
                if (group.senderName != null) rowOptions else rowOptions.take(2), null, true, labels[group.id] as String?,
                currentComposer, 0, 0,
            )
        }
    }

    companion object {
        val rowOptions = listOf("Snooze 1 h", "Mute app", "Mute sender")
    }
}

/** An earlier report, expandable to its groups. */
class RecentRow(private val reports: List<NotifReportEntity>, private val kind: Int) : ComposableContent {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) = NotifReportScreens.expandableReport(reports[index])
}

/** The content type of a lazy list's item: every call site keeps the default, null. */
class KeyProvider(val kind: Int, val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}

/** A suggested rule: its text with accept and reject (rejected or accepted rules show their state). */
@Composable
fun confirmDialog(text: String, decided: Boolean, onAccept: () -> Unit, onReject: () -> Unit) {
    val palette = currentTheme()
    SettingsCard {
        Text(text, color = palette.text, style = TextStyles.body)
        if (!decided) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            SecondaryButton("Accept", onAccept)
            SecondaryButton("Reject", onReject)
        }
    }
}

/** The report's earlier copy as a card: its time and summary; a tap shows its groups. */
@Composable
internal fun expandableReportCard(report: NotifReportEntity) {
    val palette = currentTheme()
    var open by remember(report.id) { mutableStateOf(false) }
    Column(Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
        SettingsCard(onClick = { open = !open }) {
            Text(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(report.generatedAt)), color = palette.text2, style = TextStyles.caption)
            Text(report.summary ?: "${report.heldCount} held", color = palette.text, style = TextStyles.body)
            if (open) for (g in ReportGroupParser.parseGroups(report.groupsJson)) {
                Text("${g.senderName ?: g.appLabel}: ${g.headline}", color = palette.text2, style = TextStyles.caption)
            }
        }
    }
}

/** The rule rows' name for the notifications view model (its store and scope). */
typealias CacheHolder = VoiceAssistantViewModel

/** The sender card's open flag (NotifPolicyReset clears it after its action). */
typealias NotifPolicyEntity = Boolean

/** A sender of [packageName] ([appLabel]) with one action that lets it through. */
@Composable
fun InfoCard(packageName: String, name: String, appLabel: String?, onAction: () -> Unit) =
    ItemRowWithAction(packageName, name, appLabel, "Always let through", onAction)
