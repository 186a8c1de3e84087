/*
 * Runs a generation on the dispatcher alongside a coroutine that runs onCancel.
 */
package app.download

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScopeLaunchContinuation(
    private val dispatcher: CoroutineDispatcher,
    private val onCancel: () -> Unit,
    private val generate: LlamaGenerateContinuation,
) {
    suspend operator fun invoke(channelScope: ProducerScope<String>) {
        // Runs onCancel as soon as this scope is cancelled, while generation
        // itself runs on the dispatcher.
        val keepAlive = channelScope.launch(Dispatchers.Unconfined, CoroutineStart.ATOMIC) {
            CleanupContinuation(onCancel)()
        }
        try {
            withContext(dispatcher) { ResponseRunContinuation(generate, channelScope)() }
        } finally {
            // Cancelling keepAlive also triggers onCancel, so it runs after normal completion and
            // failures too.
            keepAlive.cancel()
        }
    }
}
