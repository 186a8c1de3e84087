package app.facts

import app.notifications.ui.CallbackForwarder

/** Applies the update for [url] and passes the result to [item]. */
class ImportFactLambda(
    private val item: CallbackForwarder,
    private val statusViewModel: StatusViewModel,
    private val url: String,
) {
    /**
     * The merge runs through the retrying update, and item receives whatever result it returns.
     */
    suspend operator fun invoke() = item(
        statusViewModel.memory.updateMemoryWithRetry {
            mergeMemoryFromUrl(it, url)
        }
    )
}
