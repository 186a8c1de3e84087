package app.chat4

import kotlinx.coroutines.CoroutineScope

internal class ConversationCollector(
    private val viewModel: RealtimeVoiceViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a player or its loading flow there is nothing to observe, so the routine returns
        // immediately.
        val manager = viewModel.voicePlayer ?: return
        val loading = manager.loading ?: return
        // A state flow never completes, so this collects for as long as the scope lives.
        loading.collect(ChatStateCollector(viewModel, 5))
    }
}
