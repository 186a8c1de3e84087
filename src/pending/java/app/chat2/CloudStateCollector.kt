package app.chat2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Reads the first value of the repository's selection flow. */
class CloudStateCollector(val repository: ChatRepository2) : suspend (CoroutineScope) -> Any? {

    /**
     * Suspends until the selection flow emits, then returns only that value.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        repository.settings.selection.first()
}
