/*
 * Collects the TTS manager's state flow and hands each value to a MultiEmitCollector built with 1,
 * the speaker and the query; it suspends until collection ends.
 */
package app.notifications.ui

import app.speech.TtsManager
import kotlinx.coroutines.CoroutineScope

class CollectFlowCoroutine(private val repository: TtsManager, private val collector: TextSpeaker, private val query: String):
    suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        repository.state.flow.collect(MultiEmitCollector(1, collector, query))
    }


}
