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
) {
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
            )
        }
    }
}
