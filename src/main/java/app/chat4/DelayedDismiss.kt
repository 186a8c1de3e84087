/*
 * After 600 ms, restarts the detector's listening unless it is already listening.
 */
package app.chat4

import app.speech.WakeWordDetector
import kotlinx.coroutines.delay

private suspend fun DelayedDismiss(controller: WakeWordDetector) {
    delay(600L)
    if (!controller.listening) {
        controller.listening = true
        controller.startListening()
    }
}
