package app.chat2

import kotlinx.coroutines.CoroutineScope

/**
 * Validates the auth session when invoked; its function type lets it serve as an async or launch
 * block.
 */
class AuthRefreshCoroutine(
    private val auth: AuthManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        auth.validateSession()
    }
    
}
