package app.chat3

import com.ixrovio.rai.notifications.triage.ActionInput

/** One notification as used in a report: its capture metadata plus its score and
 *  actions. [silenced] marks a silenced event. */
data class ReportEvent(
    val id: String,
    val packageName: String,
    val appLabel: String,
    val senderName: String?,
    val conversationId: String?,
    val title: String?,
    val text: String?,
    val postedAt: Long,
    val score: Float,
    val actions: List<ActionInput>,
    val silenced: Boolean,
)
