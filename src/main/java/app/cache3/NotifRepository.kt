/*
 * Wraps the notification DAOs behind one suspend API that the capture, feedback, muting and triage
 * code all call into. recordEvent stores each event and bumps the received counters on its app row
 * and, when a sender key is given, on a sender row with the id "package|key". recordFeedback later
 * turns a user action into opened, dismissed or replied increments on those same rows. Timed mutes
 * pair a SILENCE override with a "mute_until|" setting, and expireMutes undoes them once the time
 * has passed. buildSnapshot lapses due mutes, then reads settings, overrides, open rates and
 * active rules into one TriageContext.
 */
package app.cache3

import com.ixrovio.rai.notifications.data.NotifAppEntity
import com.ixrovio.rai.notifications.data.NotifEventEntity
import com.ixrovio.rai.notifications.data.NotifFeedbackEntity
import com.ixrovio.rai.notifications.data.NotifRuleEntity
import com.ixrovio.rai.notifications.data.NotifSenderEntity
import com.ixrovio.rai.notifications.data.NotifSettingEntity
import androidx.room.CoroutinesRoom
import keys.SettingKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import triage.MuteMode
import triage.OpenRate
import triage.TriageContext
import java.time.LocalTime

class NotifRepository(
    val events: NotifEventDao,
    val apps: NotifAppDao,
    val senders: NotifSenderDao,
    val rules: NotifRuleDao,
    val reports: NotifReportDao,
    private val feedback: NotifFeedbackDao,
    private val settings: NotifSettingDao
) {

    companion object {
        /**
         * Stable per-sender key: the conversation id when it is set and not blank,
         * otherwise the trimmed, lowercased sender name. Null when neither is usable.
         */
        fun eventKey(e: NotifEventEntity): String? =
            e.conversationId?.takeIf { it.isNotBlank() }
                ?: e.senderName?.trim()?.lowercase()?.takeIf { it.isNotBlank() }
    }

    /**
     * Every emission of the whole settings table is rebuilt into a fresh SettingsState, so
     * observers see any change to any key.
     */
    val settingsFlow: Flow<SettingsState> =
        settings.observeAll().map { SettingsState.fromEntities(it) }

    init {
        // Builds a second settings flow whose result is not kept.
        settings.observeAll()
    }

    suspend fun refreshAll() {
        apps.decayRating()
        senders.decayRating()
        rules.expire()
        feedback.expire()
    }

    /**
     * The sender row id is "package|senderKey", and recordFeedback rebuilds it with
     * eventKey(event), so feedback only reaches this row when the caller passes the same key that
     * eventKey derives.
     */
    suspend fun recordEvent(e: NotifEventEntity, appClass: String, senderKey: String?, flagged: Boolean) {
        val now = System.currentTimeMillis()
        val fFlag = if (flagged) 1 else 0

        events.insert(e)
        // Writes an app row with zeroed counters before the increments run, because the increments
        // below address the row by package name only.
        apps.upsert(
            NotifAppEntity(e.packageName, e.appLabel, appClass, now, 0, 0, 0, 0, 0, 0f, 0f, "NONE", now)
        )
        apps.incrementAggregates(e.packageName, e.appLabel)
        // The flagged state goes in as 1 or 0 so the DAO can add it straight into a counter.
        apps.incrementReceived(e.packageName, now, fFlag)

        if (senderKey != null) {
            // For example, package "com.chat" with key "alice" gives the id "com.chat|alice".
            val sId = "${e.packageName}|$senderKey"
            
            // Label the sender with the event's parsed sender name, else with the key itself.
            val label = e.senderName ?: senderKey
            senders.upsert(
                NotifSenderEntity(sId, e.packageName, senderKey, label, 0, 0, 0, 0, 0, 0f, 0f, "NONE", now)
            )
            senders.incrementReceived(sId, now, fFlag)
        }
    }

    suspend fun recentEvents(hours: Int, limit: Int): List<NotifEventEntity> {
        // The Int hours is multiplied by a Long literal, so the product is computed as a Long and
        // cannot overflow Int; 24 hours gives 86,400,000 ms before the cutoff.
        val cutoff = System.currentTimeMillis() - (hours * 3_600_000L)
        return events.getRecent(cutoff, limit)
    }

    suspend fun getEventById(id: String): NotifEventEntity? = events.getEventById(id)

    suspend fun getAllApps(): List<NotifAppEntity> = apps.getAllApps()

    suspend fun getAppByPackage(packageName: String): NotifAppEntity? = apps.getAppByPackage(packageName)

    /** Stores a rule, replacing one with the same id. */
    suspend fun upsertRule(rule: NotifRuleEntity) = rules.insert(rule)

    /** Deletes the rule whose id is [key]; no such rule changes nothing. */
    suspend fun deleteRuleByKey(key: String) {
        // The true flag runs the delete inside a transaction; the key is bound to the statement's
        // only parameter, and the finally block hands the statement back to resetUpdater even when
        // the update throws.
        CoroutinesRoom.execute(rules.database, true) {
            val statement = rules.resetUpdater.a()
            try {
                statement.bindString(1, key)
                statement.executeUpdateDelete()
            } finally {
                rules.resetUpdater.i(statement)
            }
        }
    }

    /** Lapses expired one-shot mutes: un-silences the target if still silenced and drops the mute entry. */
    suspend fun expireMutes(now: Long) {
        // Keys look like "mute_until|source|target". Values that are not numbers are dropped by
        // toLongOrNull, so those entries never lapse here.
        val all = settings.getAll()
        for ((key, expiry) in all
            .filter { it.key.startsWith("mute_until|") }
            .mapNotNull { s -> s.value.toLongOrNull()?.let { s.key.removePrefix("mute_until|") to it } }
            .toMap()) {
            // An expiry equal to now already counts as lapsed.
            if (expiry > now) continue
            // Only the first '|' splits the key, because a sender target itself holds a '|':
            // "sender|com.chat|alice" gives source "sender" and target "com.chat|alice".
            val source = key.substringBefore('|')
            val target = key.substringAfter('|')
            // Any source other than "app" is handled as a sender.
            if (source == "app") {
                // The override is reset only while it is still SILENCE, so a mode the user chose
                // after muting stays in place.
                if (apps.getAppByPackage(target)?.override == "SILENCE") {
                    apps.setOverride(target, "NONE", now)
                }
            } else if (senders.getOverride(target) == "SILENCE") {
                senders.setOverride(target, "NONE", now)
            }
            // The mute entry is removed even when the override was left alone.
            settings.delete(SettingKeys.muteUntilKey(source, target))
        }
    }

    suspend fun getSettings(): SettingsState =
        SettingsState.fromEntities(settings.getAll())

    suspend fun setReportInterval(minutes: Int) {
        putSetting("interval_minutes", minutes.toString())
        // Clear the fixed report times.
        putSetting("report_times", "")
    }

    /**
     * Start and end are minutes from midnight; buildSnapshot reads them against the local clock.
     */
    suspend fun setQuietHours(enabled: Boolean, startMin: Int, endMin: Int) {
        putSetting("quiet_enabled", enabled.toString())
        putSetting("quiet_start", startMin.toString())
        putSetting("quiet_end", endMin.toString())
    }

    suspend fun setDndPolicy(filter: Int, policy: String?) {
        putSetting("dnd_filter_before", filter.toString())
        // A null policy is stored as an empty string by putSetting.
        putSetting("dnd_policy_before", policy)
    }

    suspend fun muteFor(untilMs: Long, type: String, id: String) {
        val now = System.currentTimeMillis()
        // Any type other than "app" is treated as a sender id; expireMutes later resets this
        // override once untilMs has passed.
        if (type == "app") apps.setOverride(id, "SILENCE", now)
        else senders.setOverride(id, "SILENCE", now)
        putSetting(SettingKeys.muteUntilKey(type, id), untilMs.toString())
    }

    suspend fun setAppDisposition(packageName: String, mode: MuteMode) {
        val now = System.currentTimeMillis()
        apps.setOverride(packageName, mode.name, now)
        // An explicit disposition drops any pending mute expiry, so expireMutes cannot reset this
        // mode later.
        settings.delete(SettingKeys.muteUntilKey("app", packageName))
    }

    suspend fun setSenderDisposition(senderId: String, mode: MuteMode) {
        val now = System.currentTimeMillis()
        senders.setOverride(senderId, mode.name, now)
        settings.delete(SettingKeys.muteUntilKey("sender", senderId))
    }

    suspend fun recordFeedback(eventId: String, action: String, reportId: String?) {
        // An unknown event id returns early, leaving no feedback row and no counter change.
        val event = events.getEventById(eventId) ?: return

        val now = System.currentTimeMillis()
        events.markFeedback(eventId, action)

        feedback.insert(
            NotifFeedbackEntity(eventId = eventId, reportId = reportId, kind = action, at = now)
        )

        // Both "dismissed" and "swiped" count as a dismissal; any other action is still logged and
        // marked on the event but adds zeros to every counter.
        val opened = if (action == "opened") 1 else 0
        val dismissed = if (action == "dismissed" || action == "swiped") 1 else 0
        val replied = if (action == "replied") 1 else 0

        apps.updateFeedback(event.packageName, opened, dismissed, replied, now)
        
        // When the event has neither a usable conversation id nor a sender name, only the app
        // counters change.
        eventKey(event)?.let { k ->
            val sId = "${event.packageName}|$k"
            senders.updateFeedback(sId, opened, dismissed, replied, now)
        }
    }

    suspend fun buildSnapshot(ownPackage: String, starredNames: Set<String>): TriageContext {
        // Lapse mutes whose time is up before the overrides get read.
        runCatching { expireMutes(System.currentTimeMillis()) }
        val snapshotSettings = getSettings()
        val appList = apps.getAllApps()
        val senderList = senders.getAllSenders()
        val activeRules = rules.getRulesByStatus("ACTIVE")

        // An override token that matches no MuteMode entry falls back to NONE.
        fun modeOf(raw: String?): MuteMode =
            raw?.let { token -> runCatching { MuteMode.valueOf(token) }.getOrNull() } ?: MuteMode.NONE

        val appOverrides: Map<String, MuteMode> =
            appList.associate { it.packageName to modeOf(it.override) }
        val senderOverrides: Map<String, MuteMode> =
            senderList.associate { it.id to modeOf(it.override) }
        val appOpenRates: Map<String, OpenRate> =
            appList.associate { it.packageName to OpenRate(it.decayedOpened, it.decayedSeen) }
        val senderOpenRates: Map<String, OpenRate> =
            senderList.associate { it.id to OpenRate(it.decayedOpened, it.decayedSeen) }

        // Each pass rule becomes a prefixed token; for example pass_sender with package "com.chat"
        // and key "alice" gives "sender:com.chat|alice". Rules with any other kind are skipped.
        val passRules = activeRules.filter { it.action == "pass" }.mapNotNull { r ->
            when (r.kind) {
                "pass_app" -> "app:${r.packageName}"
                "pass_sender" -> "sender:${r.packageName}|${r.senderKey}"
                "keyword" -> "kw:${r.keyword?.lowercase()}"
                else -> null
            }
        }.toSet()
        val quietRules = activeRules.filter { it.action == "quiet" }.mapNotNull { r ->
            when (r.kind) {
                "quiet_app" -> "app:${r.packageName}"
                "quiet_sender" -> "sender:${r.packageName}|${r.senderKey}"
                else -> null
            }
        }.toSet()

        val now = System.currentTimeMillis()
        // The wall-clock minute comes from the system default time zone, while nowMs is epoch
        // time.
        val time = LocalTime.now()
        val currentMinutes = time.hour * 60 + time.minute
        // start == end means an empty window. start < end is a same-day range with the end left
        // out. Otherwise the window wraps midnight: with start 1320 (22:00) and end 420 (07:00),
        // 1410 (23:30) and 419 (06:59) are quiet, while 420 is not.
        val quietNow = if (snapshotSettings.quietHoursEnabled) {
            val start = snapshotSettings.quietHoursStart
            val end = snapshotSettings.quietHoursEnd
            if (start == end) false
            else if (start < end) currentMinutes in start until end
            else currentMinutes >= start || currentMinutes < end
        } else false

        // The maps are copied into LinkedHashMaps, which keep the order of the app and sender
        // lists.
        return TriageContext(
            ownPackage = ownPackage,
            mode = snapshotSettings.mode,
            starredNames = starredNames,
            starredThrough = snapshotSettings.starredEscalatesThrough,
            appOverrides = LinkedHashMap(appOverrides),
            senderOverrides = LinkedHashMap(senderOverrides),
            appOpenRates = LinkedHashMap(appOpenRates),
            senderOpenRates = LinkedHashMap(senderOpenRates),
            passRules = passRules,
            nowMs = now,
            quietNow = quietNow,
            quietRules = quietRules,
        )
    }

    /** Starts the report window at the first capture: stores last_report_at once, if unset. */
    suspend fun ensureCaptureWindow() {
        // The check is for a missing key, not an empty value, so once any value is stored this
        // never overwrites it.
        if (settings.getAll().none { it.key == "last_report_at" }) {
            putSetting("last_report_at", System.currentTimeMillis().toString())
        }
    }

    /** Records when (and why) the notification listener lost its connection. */
    suspend fun recordListenerDisconnect(reason: String) {
        putSetting("listener_disconnected_at", System.currentTimeMillis().toString())
        putSetting("listener_disconnect_reason", reason)
    }

    /** Stores a setting; a null value is stored as an empty string. */
    suspend fun putSetting(key: String, value: String?) {
        settings.upsert(NotifSettingEntity(key, value ?: ""))
    }

    /** Whether reports also list held notifications that carry actions ("digest_include_actionable"). */
    suspend fun setDigestIncludeActionable(include: Boolean) {
        putSetting("digest_include_actionable", include.toString())
    }

    /**
     * Fills in the starred-contacts setting ("starred_through") from this choice when it was never
     * set; a value the user already chose stays.
     */
    suspend fun backfillStarredFromAction(include: Boolean) {
        // As with last_report_at, the whole table is read and the value is written only if the key
        // is absent.
        if (settings.getAll().none { it.key == "starred_through" }) putSetting("starred_through", include.toString())
    }
}
