/*
 * Runs a stored generation against a stored producer scope, taking no arguments itself.
 */
package app.download

import kotlinx.coroutines.channels.ProducerScope

class ResponseRunContinuation(
    private val generate: LlamaGenerateContinuation,
    private val channelScope: ProducerScope<String>,
) {
    suspend operator fun invoke() {
        generate(channelScope)
    }
}
