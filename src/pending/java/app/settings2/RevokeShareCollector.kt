/*
 * Revokes one shared link via the cloud repository's web API, removes it from the view model's
 * shares on success, then reports the outcome.
 */
package app.settings2

import kotlinx.coroutines.flow.update

/** Collector for revokeShare. */
class RevokeShareCollector(
    private val viewModel: ReferralViewModel,
    private val callback: CallbackForwarder,
    private val linkId: String,
) {
    suspend fun run() {
        val err = runCatching {
            viewModel.cloud.webApi.revokeShare(linkId)
        }.exceptionOrNull()
        if (err == null) {
            // Remove from local list.
            viewModel._state.update { s ->
                s.copy(shares = s.shares?.filterNot { it.linkId == linkId })
            }
        }
        // Runs on failure too, receiving false.
        callback((err == null))
    }
}
