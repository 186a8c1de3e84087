/*
 * Restores the saved interruption policy when started, using a new PolicyController built from the
 * view model's context and repository.
 */
package app.notifications.ui

import app.interruption.PolicyController
import kotlinx.coroutines.CoroutineScope

class ServiceStartTask(
    private val viewModel: ReportViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Failures are swallowed
        runCatching {
            val repo = viewModel.repository
            val controller = PolicyController(viewModel.context, repo)
            // Settings are read before the restore call, because restoreSavedPolicy takes them as
            // its input.
            val s = repo.getSettings()
            controller.restoreSavedPolicy(s)
        }
    }
}
