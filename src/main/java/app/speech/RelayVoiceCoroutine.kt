/*
 * Runs one relay attempt for a reply. It marks the manager as speaking, routes audio, fetches the
 * bytes on the IO dispatcher, writes them to a cache file named by the current time and hands that
 * file to TtsManager.playFile.
 */
package app.speech

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Fetches the relay audio and plays it; on any failure the phone engine speaks the text instead. */
internal class RelayVoiceCoroutine(
    private val manager: TtsManager,
    private val text: String
) {

    suspend fun run() {
        try {
            manager.mutableState.value = Speaking
            manager.configureAudioRouting()
            val fetchAudio = FetchTtsAudio(manager, this@RelayVoiceCoroutine.text)
            val audioBytes = withContext(Dispatchers.IO) {
                fetchAudio.run()
            }
            val tempFile = File(
                manager.context.cacheDir,
                "tts_${System.currentTimeMillis()}.mp3"
            )
            tempFile.writeBytes(audioBytes)
            TtsManager.playFile(manager, tempFile)
        } catch (e: Exception) {
            // Cancellation is rethrown so that a cancelled job ends instead of starting phone
            // speech.
            if (e is CancellationException) throw e
            Log.e("TextToSpeech", "Relay voice failed, falling back to the phone engine", e)
            manager.enqueueSpeech(text)
        }
    }
}
