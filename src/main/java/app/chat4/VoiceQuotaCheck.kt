package app.chat4

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The voice screen's start (ModelLoader, while the screen is shown): the day's voice quota is checked and a realtime
 * session is opened for the chat [threadId] (startVoiceSession); without an id the session starts a conversation.
 */
class VoiceQuotaCheck(
    private val viewModel: RealtimeVoiceViewModel,
    private val threadId: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.startVoiceSession(viewModel, threadId)
}
