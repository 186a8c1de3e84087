package app.speech

import org.json.JSONObject

/**
 * One tool invocation: its call id, the tool name and the JSON arguments.
 */
data class ToolCall(
    val callId: String,
    val name: String,
    val arguments: JSONObject
)
