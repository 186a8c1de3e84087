/*
 * Passes a sender and mute mode to the repository's setSenderDisposition from a suspend call.
 */
package app.notifications.ui

import triage.MuteMode

internal suspend fun refreshCoroutine(
    viewModel: VoiceAssistantViewModel,
    sender: String,
    mode: MuteMode
) {
    viewModel.repository.setSenderDisposition(sender, mode)
}
