/*
 * A suspending wrapper that passes the JSON event straight to sendData.
 */
package app.speech

import org.json.JSONObject

suspend fun sendJsonCoroutine(manager: VoiceLiveKitManager, event: JSONObject) {
    manager.sendData(event)
}
