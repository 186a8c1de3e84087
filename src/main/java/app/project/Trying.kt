package app.project

import app.util.errorMessage
import kotlinx.coroutines.CancellationException

/**
 * Runs [show], then [block]; a failure other than cancellation is handed to [onError] as the
 * screen's error text ([fallback] when nothing better is known).
 */
internal inline fun trying(
    show: () -> Unit,
    onError: (String) -> Unit,
    fallback: String = "Could not load projects",
    block: () -> Unit,
) {
    show()
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onError(errorMessage(fallback, e))
    }
}
