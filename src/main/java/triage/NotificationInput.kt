package triage

import com.ixrovio.rai.notifications.triage.ActionInput

/**
 * Lightweight input model for [TriageEngine]. Carries the
 * triage-relevant fields of a posted notification.
 */
data class NotificationInput(
    val key: String,
    val packageName: String,
    val appLabel: String,
    val channelId: String?,
    val channelImportance: Int,
    val category: String?,
    val isOngoing: Boolean,
    val isGroupSummary: Boolean,
    val isForegroundService: Boolean,
    val hasMediaSession: Boolean,
    val title: String?,
    val text: String?,
    val subText: String?,
    val conversationId: String?,
    val senderName: String?,
    val actions: ArrayList<ActionInput>,
    val postedAt: Long,
)
