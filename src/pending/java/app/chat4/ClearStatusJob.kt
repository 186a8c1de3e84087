package app.chat4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class ClearStatusJob(private val editor: EditHistory, private val message: String) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Clears only if the status is still this message, so a newer status survives.
        delay(4000); editor.state.update { s ->
        if (s.status == message) s.copy(status = null) else s
    }
    }
}
