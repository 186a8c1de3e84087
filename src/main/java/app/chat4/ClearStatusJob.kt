/*
 * Waits four seconds, then clears the chat error only if it still holds this job's message, so a
 * newer error is kept.
 */
package app.chat4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class ClearStatusJob(private val editor: ChatViewModel, private val message: String) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(4000); editor._uiState.update { s ->
        if (s.error == message) s.copy(error = null) else s
    }
    }
}
