/*
 * Suspend callback that runs the view model's memoryStore.loadMemory with 60000L.
 */
package app.chat4

import kotlinx.coroutines.CoroutineScope

class ChatController(
    val viewModel: ChatViewModel2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.memoryStore.loadMemory(60000L)
    }
}
