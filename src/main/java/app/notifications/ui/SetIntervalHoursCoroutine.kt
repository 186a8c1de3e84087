package app.notifications.ui

import kotlin.coroutines.Continuation

/**
 * Stores the report interval as whole [hours] (the setting is minutes): the settings pane's timed reports,
 * turned off, go back to it. [completion] is the coroutine frame's, unused.
 */
class SetIntervalHoursCoroutine(
    private val viewModel: VoiceAssistantViewModel,
    private val hours: Int,
    completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = viewModel.repository.setReportInterval(hours * 60)
}
