/*
 * Suspend lambda that awaits refresh on the owner's auth repository, ignoring the given scope.
 */
package app.settings

import kotlinx.coroutines.CoroutineScope

class WaitSuspendLambda(
    val owner: SettingsViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val authRepo = owner.authRepository
        authRepo.refresh()
    }
}
