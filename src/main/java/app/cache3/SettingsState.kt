package app.cache3

import com.ixrovio.rai.notifications.data.NotifSettingEntity
import triage.ChatEvent

/**
 * A snapshot of the notification settings (table notif_settings, one key/value row each). Quiet
 * hours are minutes of the day; a missing or unreadable value takes its default.
 */
data class SettingsState(
    val mode: ChatEvent,
    val quietHoursEnabled: Boolean,
    val quietHoursStart: Int,
    val quietHoursEnd: Int,
    val starredEscalatesThrough: Boolean,
    /** How many days stored notification text is kept. */
    val retentionDays: Int,
    /** The Do Not Disturb filter this app replaced, or -1 when none is saved. */
    val interruptionFilter: Int,
    /** The saved DnD policy as "categories,callSenders,messageSenders". */
    val policyText: String?,
    /** True once notification setup is finished ("setup_done"); until then no work is scheduled. */
    val enabled: Boolean,
    /** Minutes between reports ("interval_minutes"). */
    val interval: Long,
    /** Fixed report times in minutes of the day ("report_times"); when set they replace the interval. */
    val overrides: List<Int>,
    /** The daily report time in minutes of the day ("daily_time"), used in FOCUS mode. */
    val dailySlot: Int,
    /** When the last report window closed ("last_report_at"), or 0 before the first. */
    val since: Long,
    /** Whether reports also list held notifications that carry actions ("digest_include_actionable"). */
    val includeActionable: Boolean = true,
    /** True once the listener has lost its connection ("listener_disconnected_at"). */
    val stale: Boolean = false,
) {
    // The first commit's Java (app.notifications.ui.ScheduleSelectionCallback) reads these under its own names.
    @JvmField val intervalMinutes: Int = interval.toInt()
    @JvmField val reportTimes: List<Int> = overrides
    @JvmField val windowStartMinutes: Int = quietHoursStart
    @JvmField val windowEndMinutes: Int = quietHoursEnd

    /** How reports are timed: FOCUS once a day, else at the fixed times, else every [interval] minutes. */
    enum class Kind { MANUAL, FIXED, INTERVAL, DAILY }

    /** MANUAL (no scheduled report) when there are neither fixed times nor a positive interval. */
    val kind: Kind
        get() = when {
            mode == ChatEvent.FOCUS -> Kind.DAILY
            overrides.isNotEmpty() -> Kind.FIXED
            interval > 0 -> Kind.INTERVAL
            else -> Kind.MANUAL
        }

    companion object {
        fun fromEntities(entities: List<NotifSettingEntity>): SettingsState {
            val values = entities.associate { it.key to it.value }
            return SettingsState(
                mode = values["mode"]?.let { v -> ChatEvent.entries.firstOrNull { it.name == v.uppercase() } } ?: ChatEvent.OFF,
                quietHoursEnabled = values["quiet_enabled"].toBoolean(),
                quietHoursStart = values["quiet_start"]?.toIntOrNull() ?: 22 * 60,
                quietHoursEnd = values["quiet_end"]?.toIntOrNull() ?: 7 * 60,
                starredEscalatesThrough = values["starred_through"].toBoolean(),
                retentionDays = values["retention_days"]?.toIntOrNull() ?: 7,
                interruptionFilter = values["dnd_filter_before"]?.toIntOrNull() ?: -1,
                policyText = values["dnd_policy_before"]?.takeIf { it.isNotEmpty() },
                enabled = values["setup_done"].toBoolean(),
                // A 4-hour interval until setup saves one.
                interval = values["interval_minutes"]?.toLongOrNull() ?: 240L,
                // Entries that are not numbers are skipped.
                overrides = values["report_times"].orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() },
                dailySlot = values["daily_time"]?.toIntOrNull() ?: 480,
                since = values["last_report_at"]?.toLongOrNull() ?: 0L,
                includeActionable = values["digest_include_actionable"]?.toBoolean() ?: true,
                stale = values["listener_disconnected_at"] != null,
            )
        }
    }
}
