/*
 * Runs a realtime tool call. Its JSON arguments become a map, the tool registry executes it, and
 * the outcome is turned into a JSON string. That string is sent back in the voice player's scope.
 */
package app.chat4

import app.assistant.ErrorResult
import app.assistant.SuccessResult
import app.assistant.ToolOutcome
import app.speech.SendToolResultCoroutine
import app.speech.ToolCall
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.json.JSONObject

// JSON payload submitter
internal suspend fun JsonSubmitTask(owner: RealtimeVoiceViewModel, request: ToolCall) {
    val args = buildMap {
        val argsJson = request.arguments
        val keysIt = argsJson.keys()
        while (keysIt.hasNext()) {
            val key = keysIt.next()
            // opt gives null for a missing key, and that entry is skipped.
            val tmp = argsJson.opt(key) ?: continue
            // Keys holding JSON null are dropped from the map rather than stored as null.
            val valueObj = if (tmp == JSONObject.NULL) null else tmp
            if (valueObj != null) put(key, valueObj)
        }
    }
    val result = runCatching {
        owner.toolRegistry.executeTool(request.name, args, false)
    }
    // Any exception thrown by executeTool becomes an ErrorResult, using the text "failed" when it
    // has no message.
    val toolResult: ToolOutcome = result.getOrElse { ErrorResult(it.message ?: "failed") }
    val output = when (toolResult) {
        is SuccessResult -> Gson().toJson(toolResult.data)
        is ErrorResult -> "{\"error\":" + Gson().toJson(toolResult.message) + "}"
        else -> "{\"error\":\"not available\"}"
    }
    // Without a player the output is dropped. The send is launched rather than awaited, so this
    // function may return before it finishes.
    owner.voicePlayer?.let { player ->
        val cid = request.callId
        player.scope.launch { SendToolResultCoroutine(player, cid, output) }
    }
}
