/*
 * After a 500 ms pause, sets the voice-call stream volume back to the saved level once.
 * savedVolume is cleared before setting, so repeat calls do nothing. Failures are only logged.
 */
package app.speech

import android.media.AudioManager
import android.util.Log
import kotlinx.coroutines.delay

suspend fun restoreVolumeCoroutine(manager: VoiceLiveKitManager) {
    delay(500)
    try {
        val saved: Int? = manager.savedVolume
        if (saved != null) {
            manager.savedVolume = null
            manager.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, saved, 0)
        }
    } catch (e: Exception) {
        Log.w("VoiceLiveKitManager", "Failed to restore volume", e)
    }
}
