package app.facts

import B3.CallbackForwarder
import B3.LambdaDispatcher
import Y2.Profile
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a memory update built from [request] and hands its result to [callback].
 */
class MemoryReviewSaver(
    private val callback: CallbackForwarder,
    private val viewModel: MemoryViewModel,
    private val request: Profile.LaunchProfile,
) {
    suspend fun invokeSuspend(review: CoroutineScope) {
        // The callback runs only if the update returns; an exception from it skips the callback.
        val result = viewModel.memory.updateMemoryWithRetry(LambdaDispatcher(request, 10))
        callback.invoke(result)
    }
}
