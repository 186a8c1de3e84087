/*
 * Wraps a cleanup callback in a suspend call that never returns normally and always ends by
 * running onCancel.
 */
package app.download

import kotlinx.coroutines.awaitCancellation

class CleanupContinuation(
    private val onCancel: () -> Unit,
) {
    // Suspends until cancelled, then runs onCancel.
    suspend operator fun invoke(): Nothing {
        try {
            awaitCancellation()
        } finally {
            onCancel()
        }
    }
}
