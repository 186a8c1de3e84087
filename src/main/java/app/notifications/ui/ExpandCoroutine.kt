package app.notifications.ui

import com.ixrovio.rai.notifications.report.ReportGroup
import kotlinx.coroutines.CoroutineScope

/** Records [action] (e.g. "expanded") as feedback on each event of [group]. */
class ExpandCoroutine(
    private val group: ReportGroup,
    private val viewModel: VoiceAssistantViewModel,
    private val action: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        for (eventId in group.eventIds) viewModel.repository.recordFeedback(eventId, action, null)
    }
}
