/*
 * A suspending wrapper that hands a JSON event to the manager's sendData.
 */
package app.speech

import org.json.JSONObject

suspend fun sendEventCoroutine(manager: VoiceLiveKitManager, event: JSONObject) {
    manager.sendData(event)
}
