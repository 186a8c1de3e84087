package app.chat3

import android.util.Log
import app.cache3.NotifRepository
import com.ixrovio.rai.notifications.data.NotifReportEntity
import com.ixrovio.rai.notifications.report.Bucket
import com.ixrovio.rai.notifications.report.ReportGroup
import com.ixrovio.rai.notifications.triage.ActionInput
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID
import triage.ChatEvent

/**
 * Composes the Inbox Report. **Deterministic grouping is the ground truth**; the optional
 * prose enriches it and can never invent a Group, re-rank, or change the
 * counts. Without prose you still get structured groups from raw fields.
 */
class ReportComposer(
    private val repo: NotifRepository,
    private val notifier: ReportNotifier,
    proseService: ReportProseService,
) {
    /**
     * Volatile so another thread can swap or clear the prose service; compose reads it once
     * through ?.let, so one run sees a single consistent value and falls back to no prose when it
     * is null.
     */
    @Volatile
    var proseService: ReportProseService? = proseService

    private val gson = Gson()
    /**
     * The TypeToken keeps the generic List<ActionInput> type at runtime, so each event's
     * actionsJson parses into typed actions.
     */
    private val actionsType = object : TypeToken<List<ActionInput>>() {}.type

    /**
     * Returns null when mode is OFF or nothing is reportable. Otherwise it stores the report,
     * marks its events and posts a notification. The trigger only matters when it equals "manual".
     */
    suspend fun compose(trigger: String): NotifReportEntity? {
        val settings = repo.getSettings()
        // Returning here comes before any event is read or marked, so OFF leaves every event
        // unreported.
        if (settings.mode == ChatEvent.OFF) return null

        val now = System.currentTimeMillis()
        // A since of zero or less falls back to the last 24 hours: now minus 86,400,000 ms.
        val windowFrom = settings.since.let { if (it > 0) it else now - 24 * 3_600_000L }
        // OBSERVE reports events that passed; every other non-OFF mode reports held ones.
        val wantDisposition = if (settings.mode == ChatEvent.OBSERVE) "PASS" else "HELD"
        val since = if (wantDisposition != "HELD") windowFrom else 0L   // held events are taken whatever their age

        // Unreported events for this mode; decisive code-pastes are auto-marked `codes` and stay
        // OUT of the inbox report.
        val events = repo.events.unreported(wantDisposition, since)
        // Events whose passReason is "code" are split off so they never reach grouping or the
        // counts.
        val autoCodes = events.filter { it.passReason == "code" }
        // When includeActionable is false, only events with blank or "[]" actionsJson stay; any
        // other action JSON drops the event.
        val reportable = (events - autoCodes.toSet())
            .filter { settings.includeActionable || it.actionsJson.let { a -> a.isBlank() || a == "[]" } }
        // This runs before the empty check, so code events get marked "codes" even when no report
        // is produced.
        if (autoCodes.isNotEmpty()) repo.events.markReported(autoCodes.map { it.id }, "codes")
        if (reportable.isEmpty()) {
            // A manual run that finds nothing leaves last_report_at alone; other triggers still
            // advance it.
            if (trigger != "manual") repo.putSetting("last_report_at", now.toString())
            return null
        }

        val apps = repo.apps.getAllApps()
        val silenced = apps.filter { it.override == "SILENCE" }.map { it.packageName }.toSet()

        // Malformed actionsJson, or a parse that gives null, becomes an empty action list instead
        // of failing the run.
        val items = reportable.map { e ->
            ReportEvent(
                id = e.id, packageName = e.packageName, appLabel = e.appLabel,
                senderName = e.senderName, conversationId = e.conversationId,
                title = e.title, text = e.text, postedAt = e.postedAt, score = e.score,
                actions = runCatching { gson.fromJson<List<ActionInput>>(e.actionsJson, actionsType) }
                    .getOrNull() ?: emptyList(),
                silenced = e.packageName in silenced,
            )
        }

        // ---- Deterministic grouping: (app × conversation), falling back to sender ----
        val groups = items.groupBy { ev ->
            val conv = ev.conversationId?.takeIf { it.isNotBlank() } ?: ev.senderName?.trim()?.lowercase().orEmpty()
            "${ev.packageName}|$conv"
        }.map { (_, evs) ->
            val sorted = evs.sortedByDescending { it.postedAt }
            // Events are grouped by package plus conversationId, else trimmed lowercase sender,
            // else an empty key, so senderless events without a conversation in one app merge into
            // one group. The newest event supplies the headline, preview and actions.
            val newest = sorted.first()
            val topScore = evs.maxOf { it.score }
            val bucket = when {
                evs.all { it.silenced } -> Bucket.HANDLED
                // Example: topScore 0.5 gives NEEDS_YOU if the newest event has a remote-input
                // action and a sender, otherwise WORTH_A_LOOK; 0.2 gives HANDLED.
                topScore >= 0.65f || (newest.actions.any { it.hasRemoteInput } && newest.senderName != null) -> Bucket.NEEDS_YOU
                topScore >= 0.35f -> Bucket.WORTH_A_LOOK
                else -> Bucket.HANDLED
            }
            // Groups are sorted by Bucket declaration order, then newest first, cut to 60, and
            // only then numbered g1, g2 and so on, so ids have no gaps.
            ReportGroup(
                id = "",                      // assigned after sorting
                packageName = newest.packageName, appLabel = newest.appLabel,
                senderName = newest.senderName,
                eventIds = sorted.map { it.id },
                headline = newest.senderName ?: newest.title ?: newest.appLabel,
                bucket = bucket,
                score = if (evs.all { it.silenced }) 0f else topScore,
                latestAt = newest.postedAt,
                preview = newest.text ?: newest.title,
                actions = newest.actions,
            )
        }.let { gs ->
            gs.sortedWith(compareBy<ReportGroup> { it.bucket }
                .thenByDescending { it.latestAt })
        }.take(60)
         .mapIndexed { i, g -> g.copy(id = "g${i + 1}") }   // assigned AFTER the trim

        // heldCount counts every reportable item, including those in groups dropped by the 60 cap;
        // needsYouCount counts only the kept groups.
        var draft = ReportDraft(summary = null, heldCount = items.size,
            needsYouCount = groups.count { it.bucket == Bucket.NEEDS_YOU }, groups = groups)

        // ---- Optional prose; never required. ----
        val (prose, model) = proseService?.let { svc ->
            runCatching { svc.buildSummary(draft, items) }
                .onFailure { Log.w("ReportComposer", "prose failed", it) }
                .getOrNull()
        } ?: Pair(null, null)

        // Prose is matched to groups by id and only fills why, suggestedAction and draftReply, so
        // buckets, scores and order never change.
        if (prose != null) {
            val merged = draft.groups.map { g ->
                prose.groups[g.id]?.let { p ->
                    g.copy(why = p.why, suggestedAction = p.suggestedAction, draftReply = p.draftReply)
                } ?: g
            }
            // The draft summary starts as null, so the summary is the prose summary or stays null.
            draft = ReportDraft(summary = prose.summary ?: draft.summary, heldCount = draft.heldCount,
                needsYouCount = draft.needsYouCount, groups = merged)
        }

        val reportId = UUID.randomUUID().toString()
        // periodStart is windowFrom even in held mode, where the events may be older than it.
        val report = NotifReportEntity(
            id = reportId,
            periodStart = windowFrom,
            periodEnd = now,
            generatedAt = now,
            model = model,
            hadProse = prose != null,
            summary = draft.summary,
            groupsJson = ReportGroupParser.gson.toJson(draft.groups),
            heldCount = draft.heldCount,
            needsYouCount = draft.needsYouCount,
            null,
        )
        repo.reports.insert(report)
        // The report is inserted first, so the report id stamped on the events already points at a
        // stored row.
        repo.events.markReported(reportable.map { it.id }, report.id)
        repo.putSetting("last_report_at", now.toString())

        // A prune failure is swallowed so the notification still goes out.
        runCatching { repo.events.prune(now) }

        notifier.postReportNotification(report)
        draft.groups.count { !it.draftReply.isNullOrBlank() }
        draft.groups.count { !it.why.isNullOrBlank() }
        return report
    }
}
