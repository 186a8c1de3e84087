/*
 * Acts as a (String) -> Unit that launches one repository task in scope, picked by kind (0
 * ResultCallback, 1 IdleAwaiter, otherwise StartupCoroutine), then forwards the id to callback
 * without waiting for that task.
 */
package app.chat4

import app.data.prefs.ChatFlowSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class IdActionDispatcher(
    private val scope: CoroutineScope,
    private val callback: (String) -> Unit,
    private val repository: ChatFlowSource,
    private val kind: Int
) : (String) -> Unit {
    override fun invoke(id: String) {
        when (kind) {
            0 -> {
                scope.launch { ResultCallback(repository).run() }
                callback(id)
            }
            1 -> {
                scope.launch { IdleAwaiter(repository).run() }
                callback(id)
            }
            else -> {
                scope.launch { StartupCoroutine(repository).run() }
                callback(id)
            }
        }
    }
}
