/*
 * Runs the view model's cloud conversation sync as the body of a suspending coroutine.
 */
package app.cloudkey

import kotlinx.coroutines.CoroutineScope

class AwaitSetupCoroutine(val viewModel: CloudKeyViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.cloud.syncConversations()
    }
}
