/*
 * Builds a "tool.result" JSON event carrying the call id and the output string, then sends it
 * through the manager's sendData.
 */
package app.speech

import org.json.JSONObject

suspend fun sendToolResultCoroutine(
    manager: VoiceLiveKitManager,
    callId: String,
    output: String
) {
    val event = JSONObject()
        .put("type", "tool.result")
        .put("call_id", callId)
        .put("output", output)
    manager.sendData(event)
}

/** sendToolResultCoroutine under the name JsonSubmitTask calls. */
suspend fun SendToolResultCoroutine(manager: VoiceLiveKitManager, callId: String, output: String) = sendToolResultCoroutine(manager, callId, output)
