package app.cache

import app.notifications.ui.TaskRunner
import app.source.CacheOwner
import app.util.RequestContext
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Runs a cache call under a shared semaphore, so no more calls run at once than it has permits.
 */
class LimitedCall(
    val source: CacheOwner,
    val context: RequestContext,
    val semaphore: Semaphore,
    val settings: CallSettings
) {

    // Holds a permit while the blocking work runs; cancelling the coroutine interrupts the worker thread.
    suspend fun execute(): CallResult = semaphore.withPermit {
        runInterruptible(block = TaskRunner(this, 3)) as CallResult
    }
}
