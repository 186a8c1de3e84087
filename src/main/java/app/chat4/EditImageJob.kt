/*
 * Strips the image down to its Base64 payload and sends it with the prompt to the relay. The
 * returned PNG is added to the versions list and becomes the current version. Busy is set at the
 * start and cleared on both success and failure. A failure becomes a readable error that a
 * follow-up job clears after a delay. Cancellation is rethrown unchanged.
 */
package app.chat4

import app.security.FunctionDispatcher as ErrorFormatter
import app.speech.userFacingError
import com.ixrovio.rai.data.models.ImageEditRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Edits the open image by calling the relay and pushing the result as a new version.
 */
internal class EditImageJob(
    private val editor: ChatViewModel,
    private val prompt: String,
    private val imageData: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Stops an earlier clear timer. Otherwise, if this edit failed with the same message, that
        // timer could remove the new error too soon.
        editor.loadJob?.cancel()
        editor._uiState.update { it.copy(busy = true, error = null) }
        try {
            val relayApi = editor.relayApi
            // If the string has no "base64," marker, substringAfter returns it whole, so raw
            // Base64 is sent unchanged.
            val request = ImageEditRequest(
                prompt = prompt,
                image_b64 = imageData.substringAfter("base64,"),
            )
            val response = relayApi.editImage(request)
            val b64 = response.b64Json ?: throw IllegalStateException(response.message ?: "No image returned")
            editor._uiState.update { s ->
                val next = s.versions + "data:image/png;base64,$b64"
                // With two versions, the new list has three and current becomes 2, the image just
                // added.
                s.copy(versions = next, current = next.size - 1, busy = false)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val httpError = e as? HttpException
            val errorBody = httpError?.let { runCatching { it.response()?.errorBody()?.string() }.getOrNull() }
            // A missing or non-JSON body makes JSONObject throw, which gives null. A body without
            // a message gives "", which takeIf drops.
            val backendError = runCatching { JSONObject(errorBody ?: "").optString("message") }.getOrNull()
                ?.takeIf { it.isNotBlank() }
            val message = backendError ?: when {
                // A 402 without a backend message gets the plan text. A 500 shows "HTTP 500".
                httpError != null && httpError.code() == 402 -> "Image editing is for paid plans."
                httpError != null -> "HTTP ${httpError.code()}"
                else -> e.userFacingError(ErrorFormatter(27))
            }
            editor._uiState.update { it.copy(busy = false, error = message) }
            // Kept in editor.loadJob so the next edit can cancel it before it clears a newer status.
            editor.loadJob = scope.launch { ClearStatusJob(editor, message)(this) }
        }
    }
}
