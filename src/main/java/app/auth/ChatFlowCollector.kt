package app.auth

import app.chat.ChatStore
import app.chat.VectorDatabase
import app.facts.TaskCollector
import kotlinx.coroutines.CoroutineScope

/**
 * Collects ChatStore.version into the target through a TaskCollector.
 */
class ChatFlowCollector(
    private val repository: ChatStore,
    private val target: VectorDatabase,
) {
    /**
     * Suspends while version is collected; every value goes through a TaskCollector built with
     * scope and target.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.version.collect(TaskCollector(scope, target))
    }
}
