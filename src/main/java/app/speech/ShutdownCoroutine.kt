/*
 * A suspending wrapper that only calls monitorSilence on the given recorder.
 */
package app.speech

suspend fun shutdownCoroutine(manager: AudioRecorder) {
    manager.monitorSilence()
}
