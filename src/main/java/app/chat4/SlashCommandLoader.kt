package app.chat4

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Loads what the "/" list offers, the templates of the memory document: the chat's own load (ChatController). */
internal class SlashCommandLoader(
    private val viewModel: ChatViewModel2,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ChatController(viewModel)(scope)
}
