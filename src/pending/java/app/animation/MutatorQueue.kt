package app.animation

import app.runtime.MutationInterruptedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock

class MutatorQueue(private val scope: MutationScope) {
    /**
     * A new call cancels the running mutation, then waits on the mutex, so blocks never overlap.
     */
    suspend fun <T> mutate(block: suspend () -> T): T = coroutineScope {
        val handle = MutationHandle(checkNotNull(coroutineContext[Job]))
        var current: MutationHandle? = null
        // Every mutation runs at the same priority, so the check below never throws
        val priority = 1
        // Retries when another caller swaps the handle between get and compareAndSet.
        while (true) {
            current = scope.handle.get()
            if (current == null || priority - 1 >= 0) {
                if (scope.handle.compareAndSet(current, handle)) break
                continue
            }
            throw CancellationException("Current mutation had a higher priority")
        }
        // The interrupted job sees MutationInterruptedException as its cancellation cause.
        current?.job?.cancel(MutationInterruptedException("Mutation interrupted", 2))

        scope.mutex.withLock {
            try {
                block()
            } finally {
                // Ensure we clean up the handle if it wasn't already cleaned up
                do {
                    // Clears the handle only while it is still ours. A newer mutation's handle is
                    // left in place.
                    val lastMutation = scope.handle.compareAndSet(handle, null)
                } while (!lastMutation && (scope.handle.get() === handle))
            }
        }
    }
}
