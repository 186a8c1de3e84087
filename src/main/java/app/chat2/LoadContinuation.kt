package app.chat2

import kotlinx.coroutines.CoroutineScope

// Coroutine body that runs the repository's session validation
class LoadContinuation(private val owner: AuthRepository) : suspend (CoroutineScope) -> Unit {
    /**
     * Any exception thrown by validateSession propagates to the caller.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        owner.validateSession()
    }
}
