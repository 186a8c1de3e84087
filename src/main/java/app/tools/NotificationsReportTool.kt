/*
 * Builds the result of a read-only assistant tool that reports held notifications. It runs in a
 * fixed order: it checks a settings flag, then whether the repository says the manager is enabled,
 * then picks the latest report and recomposes it when it is stale. Last, it turns that report into
 * summary text and adds a list of recent events. Each early exit returns a SuccessResult with a
 * "status" and a "hint" or "text" for the assistant, not an error.
 */
package app.tools

import app.assistant.SuccessResult
import app.assistant.ToolBase
import app.assistant.ToolOutcome
import app.cache3.NotifRepository
import app.chat2.ChatSettingsRepository
import app.chat3.ReportComposer
import app.chat3.ReportGroupParser
import app.ui.util.UiHelpers
import kotlinx.coroutines.flow.first

class NotificationsReportTool(
    private val repo:     NotifRepository,
    private val composer: ReportComposer,
    private val settings: ChatSettingsRepository,
) : ToolBase() 
{

    override fun isReadOnly(): Boolean = true


    override suspend fun execute(args: Map<String, Any?>): ToolOutcome 
    {
        // Only the first value of getAutoScrollFlow is read; false ends the call before the
        // repository is touched.
        if (!settings.getAutoScrollFlow.  first())
            return SuccessResult(mapOf(
                "status" to "disabled",
                "hint" to "The notifications tool is turned off in Settings > Device tools."))

        val s = repo.getSettings()
        if (!s.enabled)
            return SuccessResult(mapOf(
                "status" to "not_set_up",
                "hint" to "The notification manager is not set up. Tell the user to open Settings > Device tools > Notification manager > Set up and allow notification access."))

        // Latest report; compose a fresh one if there is none or it is over an hour old
        var report = repo.reports.latest()
        // 3_600_000 ms is 60 minutes, so a report generated 61 minutes ago is recomposed and one
        // from 59 minutes ago is reused.
        if (report == null || System.currentTimeMillis() - report.generatedAt > 3_600_000L)
            // If compose throws or yields null, the older report stays in use, or stays null when
            // there was none.
            repo.runCatching { composer.compose("tool") }.getOrNull()?.let { report = it }

        // Copying into a val lets the null check below smart-cast, which the var captured by the
        // lambda above cannot do.
        val rep = report
        // Even the "quiet" result carries the recent events.
        if (rep == null)
            return SuccessResult(mapOf(
                "status" to "quiet",
                "text" to "Nothing has been held since the last report.",
                "recent" to collectRecentEvents()))

        val text = UiHelpers.buildReportSummary(
            rep,
            ReportGroupParser.parseGroups(rep.groupsJson))
        val recentEvents = collectRecentEvents()

        return SuccessResult(mapOf(
            "status" to "ok",
            "generated_at" to rep.generatedAt,
            "held" to rep.heldCount,
            "needs_you" to rep.needsYouCount,
            "text" to text,
            "recent" to recentEvents,
            "actions_hint" to "To reply, mute, always let through or add to the quiet-hours list, call notification_action with the 'from' or 'app' name."))
    }


    // Recent notification events, summarised for the tool result
    private suspend fun collectRecentEvents(): List<Map<String, Any?>> 
    {
        val now = System.currentTimeMillis()
        return repo.recentEvents(24, 12).map { e ->
            val ageMin = ((now - e.postedAt) / 60000L).coerceAtLeast(0L)
            buildMap<String, Any?> {
                put    ( "app",       e.appLabel)
                // The sender name wins over the title, and "from" is left out when both are null.
                val from = e.senderName ?: e.title
                if (from != null) put ( "from", from)
                val text = e.text
                if (text != null) put ( "text", text.take(160))
                // Hours use integer division: 130 minutes gives "2 h ago".
                put    ( "when",      if (ageMin < 60) "$ageMin min ago" else "${ageMin / 60} h ago")
                put    ( "held",      e.disposition == "HELD")
                // A plain substring test on the raw JSON, so it only matches when the field is
                // written with exactly this spacing.
                put    ( "can_reply", e.actionsJson.contains("\"hasRemoteInput\":true")) // quick check
            }
        }
    }


    override val name = "notifications_report"
    override val description = 
        "What the user missed on their phone: the latest held-notification report from RAI's notification manager (messages, mail, apps). "    +
        "Use when asked what they missed, what notifications came in, or for a notification summary."
}
