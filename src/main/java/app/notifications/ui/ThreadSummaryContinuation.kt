package app.notifications.ui

import triage.MuteMode

/** Silences the app [packageName] through [viewModel]. [kind] is the lambda's index. */
class ThreadSummaryContinuation(private val kind: Int, private val viewModel: VoiceAssistantViewModel, private val packageName: String) : () -> Unit {
    override fun invoke() {
        viewModel.muteApp(packageName, MuteMode.SILENCE)
    }
}
