/*
 * Asks the server to end one voice session by sending the session id and reason in a
 * VoiceEndRequest. Any exception from the call is logged under the view model's tag and swallowed,
 * so the coroutine running it ends normally.
 */
package app.chat4

import android.util.Log
import com.ixrovio.rai.data.models.VoiceEndRequest
import kotlinx.coroutines.CoroutineScope

internal class EndVoiceSessionRoutine(
    private val viewModel: RealtimeVoiceViewModel,
    private val sessionId: String,
    private val reason: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val apiService = viewModel.apiService
            apiService.endVoiceSession(VoiceEndRequest(sessionId, reason))
        } catch (e: Exception) {
            Log.e(viewModel.logTag, "Error ending voice session on server (relay's stale cleanup will close it)", e)
        }
    }
}
