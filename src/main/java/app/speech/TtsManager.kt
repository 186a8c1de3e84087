package app.speech

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.speech.tts.TextToSpeech
import android.util.Log
import app.security.SecureAuthStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Speaks assistant replies through two engines:
 *  - the relay server (voice "coral"); and
 *  - Android's text-to-speech as the fallback used when the relay fails or the user is not signed in.
 *
 * Audio is routed to the speaker, or to Bluetooth SCO when a headset or audio device is connected.
 */
class TtsManager(
    internal val context: Context,
    internal val authTokenManager: SecureAuthStore
) {

    /**
     * A relay reply may stall up to 60 s between reads before the call fails and speech falls back
     * to the phone.
     */
    internal val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(60L, TimeUnit.SECONDS)
        .writeTimeout(30L, TimeUnit.SECONDS)
        .build()

    internal val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    internal val scope = CoroutineScope(Dispatchers.Main)

    @JvmField internal val mutableState: MutableStateFlow<TtsResult> = MutableStateFlow(Stopped.instance)

    /** Current state of the engine. */
    val state: StateFlow<TtsResult> = mutableState.asStateFlow()

    @JvmField internal var mediaPlayer: android.media.MediaPlayer? = null

    @JvmField internal var phoneTts: TextToSpeech? = null

    @JvmField internal var ready = false

    @JvmField internal val pendingQueue = ArrayDeque<String>()

    /**
     * When set, new text skips the relay and goes straight to the phone engine.
     */
    @Volatile
    var isPlaying: Boolean = false

    /**
     * Speak [text]. Uses the relay; if the relay fails (or the user is not signed in) falls back to
     * the phone's text-to-speech.
     */
    fun speak(text: String) {
        if (isPlaying) {
            enqueueSpeech(text)
            return
        }

        scope.launch {
            RelayVoiceCoroutine(this@TtsManager, text).run()
        }
    }

    /** Speaks [text] on the phone engine, queueing it until the engine is ready. */
    internal fun enqueueSpeech(text: String) {
        mutableState.value = Speaking
        configureAudioRouting()
        // The engine is created once and reused; its init listener gets this manager.
        if (phoneTts == null) {
            phoneTts = TextToSpeech(context, TtsInitListener(this@TtsManager))
        }

        if (ready) {
            speakOnPhone(text)
        } else {
            // Held here until the engine is ready; nothing is spoken now.
            pendingQueue.addLast(text)
        }
    }

    fun speakOnPhone(s: String) {
        val tts = phoneTts
        // A null engine speaks nothing and sets no error. A nonzero result from speak becomes an
        // error state.
        if (tts != null && tts.speak(
                s,
                TextToSpeech.QUEUE_ADD,
                null,
                "rai_${System.currentTimeMillis()}"
            ) != TextToSpeech.SUCCESS
        ) {
            mutableState.value = TtsError("Phone text-to-speech failed")
        }
    }

    /** Stops any in-progress playback (relay audio or phone speech). */
    fun stop() {
        // If one step throws, the rest are skipped, including the Stopped state.
        try {
            // Cleared first so queued text is not spoken after stopping.
            pendingQueue.clear()
            phoneTts?.stop()
            mediaPlayer?.stop()
            mediaPlayer?.release()
            // Cleared so playFile does not release this player a second time.
            mediaPlayer = null
            mutableState.value = Stopped.instance
        } catch (e: Exception) {
            Log.e("TextToSpeech", "Error stopping TTS", e)
        }
    }

    /** Stops playback and releases the phone engine; a later [speak] on the phone creates a new one. */
    fun shutdown() {
        stop()
        phoneTts?.shutdown()
        phoneTts = null
        ready = false
    }

    /**
     * Routes audio to Bluetooth SCO when a headset or audio device is connected, otherwise to the
     * loudspeaker, raising a muted media stream to 70% of its maximum volume.
     */
    internal fun configureAudioRouting() {
        val audioManager = this@TtsManager.audioManager
        try {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
                val headsetConnected =
                    bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                val classicAudioConnected =
                    bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
                // Either profile being connected routes to SCO and returns before the speaker and
                // volume steps.
                if (headsetConnected || classicAudioConnected) {
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                    audioManager.startBluetoothSco()
                    audioManager.setBluetoothScoOn(true)
                    return
                }
            }

            audioManager.mode = AudioManager.MODE_NORMAL
            audioManager.setSpeakerphoneOn(true)
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // Only a muted stream is raised, to 70% of the maximum, truncated: a maximum of 15
            // gives 10.
            if (currentVolume == 0) {
                val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                val targetVolume = (maxVolume * 0.7).toInt()
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0)
            }
        } catch (e: Exception) {
            // Any failure, the Bluetooth queries included, ends on the loudspeaker.
            Log.e("TextToSpeech", "Error configuring audio routing", e)
            audioManager.mode = AudioManager.MODE_NORMAL
            audioManager.setSpeakerphoneOn(true)
        }
    }

    companion object {
        /** Play a temporary speech file through the shared player and report failures as state. */
        fun playFile(manager: TtsManager, file: File) {
            var created: android.media.MediaPlayer? = null
            try {
                // Only one player is kept; the old one is released before its replacement is
                // stored.
                manager.mediaPlayer?.release()
                manager.mediaPlayer = null
                val player = android.media.MediaPlayer().apply {
                    created = this
                    setAudioAttributes(
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build()
                    )
                    setDataSource(file.absolutePath)
                    setOnPreparedListener(PreparedListener(manager, this))
                    setOnCompletionListener(CompletionListener(manager, file, this))
                    setOnErrorListener(ErrorListener(manager, file))
                    // Prepares without blocking; the listeners handle everything from here.
                    prepareAsync()
                }

                manager.mediaPlayer = player
            } catch (e: Exception) {
                Log.e("TextToSpeech", "Error playing audio", e)
                created?.release()
                manager.mutableState.value = TtsError("Failed to play audio")
                // No listener will run, so the temporary file is removed here.
                file.delete()
            }
        }
    }
}
