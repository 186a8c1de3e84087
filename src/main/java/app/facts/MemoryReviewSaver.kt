package app.facts

import app.billing.Document
import app.billing.Profile
import app.notifications.ui.CallbackForwarder
import app.notifications.ui.LambdaDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a memory update built from [request] and hands its result to [callback].
 */
class MemoryReviewSaver(
    private val callback: CallbackForwarder,
    private val viewModel: MemoryViewModel,
    private val request: Profile,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(review: CoroutineScope) {
        // The callback runs only if the update returns; an exception from it skips the callback.
        val result = viewModel.memory.updateMemoryWithRetry { LambdaDispatcher(request, 10)(it) as Document }
        callback.invoke(result)
    }
}
