package app.speech

import org.json.JSONObject

/**
 * callId is echoed back as call_id by SendToolResultCoroutine.
 */
data class ToolCall(
    val callId: String,
    val name: String,
    val arguments: JSONObject
)
