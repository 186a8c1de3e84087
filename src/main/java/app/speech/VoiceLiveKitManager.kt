/*
 * Holds one LiveKit voice session and its audio setup, exposing its state as read-only flows.
 * connect checks the URL, saves the call volume, creates and joins the room, resends the kept
 * payload, picks an audio route and enables the microphone. disconnect mutes the call stream,
 * tears the room down, resets the flows and launches a volume restore. Agent messages come in
 * through receive and fan out to events and messages; sendEvent and sendData publish JSON back
 * over the room.
 */
package app.speech

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.util.Log
import app.chat4.VoiceProviderActions
import app.settings2.ScreenLambdas
import app.audio.SpectrumHolder
import io.livekit.android.AudioOptions
import io.livekit.android.LiveKit
import io.livekit.android.LiveKitOverrides
import io.livekit.android.room.Room
import io.livekit.android.room.track.LocalAudioTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class VoiceLiveKitManager(
        private val context: Context
) {

    /**
     * The SupervisorJob keeps one failed child, such as event collection, from cancelling the
     * others.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var room: Room? = null
    var localAudioTrack: LocalAudioTrack? = null
    internal val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Voice-call volume, captured before a connect or at disconnect only while it is still null,
     * so later calls never overwrite it.
     */
    internal var savedVolume: Int? = null
    /**
     * The volume-restore job launched by disconnect; connect cancels it before starting a new
     * session.
     */
    private var monitorJob: Job? = null

    private val mutableConnectionState = MutableStateFlow<PermissionEnum>(Paused.instance)
    val connectionState: StateFlow<PermissionEnum> = mutableConnectionState.asStateFlow()

    internal val mutableRoomReady = MutableStateFlow(false)
    val roomReady: StateFlow<Boolean> = mutableRoomReady.asStateFlow()

    private val mutableAudioPublished = MutableStateFlow(false)
    val audioPublished: StateFlow<Boolean> = mutableAudioPublished.asStateFlow()

    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    /**
     * With no subscriber, or with the 64-slot buffer full, tryEmit drops the event instead of
     * suspending.
     */
    private val mutableEvents = MutableSharedFlow<Any>(extraBufferCapacity = 64)
    val events: SharedFlow<Any> = mutableEvents.asSharedFlow()

    private val mutableMessages = MutableSharedFlow<TranscriptChunk>(extraBufferCapacity = 16)
    val messages: SharedFlow<TranscriptChunk> = mutableMessages.asSharedFlow()

    /** Whether the user is speaking in the room right now. */
    private val mutableUserSpeaking = MutableStateFlow(false)
    val userSpeaking: StateFlow<Boolean> = mutableUserSpeaking.asStateFlow()

    /**
     * Sent again right after each join in connect; null means nothing is resent.
     */
    @Volatile
    var lastPayload: JSONObject? = null

    @Volatile
    var active = false

    /** Sends [event] to the voice agent over the room's data channel without waiting (see sendData). */
    fun sendEvent(event: JSONObject) {
        scope.launch { sendData(event) }
    }

    /**
     * SCO and A2DP both count as Bluetooth. connect checks this before wired headsets, so
     * Bluetooth wins when both are present.
     */
    private fun hasBluetoothOutput(): Boolean {
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        return devices.any { device ->
            device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                    device.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
        }
    }

    private fun hasWiredHeadset(): Boolean {
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        return devices.any { device ->
            device.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                    device.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                    device.type == AudioDeviceInfo.TYPE_USB_HEADSET
        }
    }

    /** A message from the voice agent, as the room delivered it, passed on to [events]; a transcript line also to [messages]. */
    internal fun receive(payload: JSONObject) {
        // A missing type reads as an empty string and is not a transcript. A missing final flag
        // counts as true. The chunk goes to messages before the same payload goes to events.
        if (payload.optString("type") == "transcript") {
            mutableMessages.tryEmit(TranscriptChunk(payload.optString("role"), payload.optString("text"), payload.optBoolean("final", true)))
        }
        mutableEvents.tryEmit(payload)
    }

    /**
     * A null room or participant makes this a no-op; publish failures are logged with the message
     * type and not rethrown.
     */
    suspend fun sendData(json: JSONObject) {
        try {
            room?.localParticipant?.publishData(json.toString().toByteArray())
        } catch (e: Exception) {
            android.util.Log.e("VoiceLiveKitManager", "Failed to send ${json.optString("type")}", e)
        }
    }

    suspend fun connect(url: String, token: String, onEvent: VoiceProviderActions?) {
        if (!url.startsWith("wss://", ignoreCase = true)) {
            android.util.Log.e("VoiceLiveKitManager", "Refusing insecure LiveKit URL scheme")
            mutableConnectionState.value = ErrorResult("Refusing insecure LiveKit URL scheme")
            return
        }

        monitorJob?.cancel()

        // A failed read leaves savedVolume null, so the next connect or disconnect tries again.
        if (savedVolume == null) {
            savedVolume = try {
                audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
            } catch (_: Throwable) {
                null
            }
        }

        try {
            // The state is Running while the room is created and joined and becomes Starting once
            // the join returns; any failure below sets ErrorResult.
            mutableConnectionState.value = Running.instance

            val appCtx = context.applicationContext

            room = LiveKit.create(
                    appContext = appCtx,
                    overrides = LiveKitOverrides(
                            audioOptions = AudioOptions(
                                    javaAudioDeviceModuleCustomizer = ScreenLambdas(8)
                            )
                    )
            )

            scope.launch {
                RoomEventCollector(this@VoiceLiveKitManager, onEvent).collect(this)
            }

            room?.connect(url, token)
            mutableConnectionState.value = Starting.instance
            // Active now: the session's configuration the view model kept goes to the agent.
            active = true
            lastPayload?.let { sendData(it) }

            try {

                // Route order is Bluetooth first (speaker off, SCO on), then a wired or USB
                // headset (speaker off), otherwise the loudspeaker. A routing error falls back to
                // the loudspeaker.
                audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

                when {
                    hasBluetoothOutput() -> {
                        audioManager.isSpeakerphoneOn = false
                        audioManager.isBluetoothScoOn = true
                        audioManager.startBluetoothSco()
                    }

                    hasWiredHeadset() -> {
                        audioManager.isSpeakerphoneOn = false
                    }

                    else -> {
                        audioManager.isSpeakerphoneOn = true
                    }
                }

            } catch (e: Exception) {

                android.util.Log.e(
                    "VoiceLiveKitManager",
                    "Failed to configure audio routing",
                    e
                )

                // fallback safe state
                audioManager.isSpeakerphoneOn = true
            }

            // The microphone is enabled in its own coroutine, so connect returns without waiting
            // for it.
            scope.launch { toggleMicrophoneCoroutine(this@VoiceLiveKitManager, true) }
        } catch (e: Exception) {
            android.util.Log.e("VoiceLiveKitManager", "Failed to connect to LiveKit room", e)
            // The user-facing message becomes the ErrorResult, and the exception is still rethrown
            // to the caller.
            mutableConnectionState.value = ErrorResult(EmailTextProcessor.userFacingError(e, ScreenLambdas(9) as (Throwable) -> String))
            throw e
        }
    }

    fun disconnect() {
        try {
            // The call stream is muted to 0 first, saving its level if connect had not. A failure
            // here is logged and teardown continues.
            if (savedVolume == null) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
            }
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0)
        } catch (e: Exception) {
            android.util.Log.w("VoiceLiveKitManager", "Failed to mute audio", e)
        }

        // An exception from any step below skips the remaining steps, including the flow resets,
        // and is only logged.
        try {
            try {
                localAudioTrack?.setEnabled(false)
                localAudioTrack = null
            } catch (e: Exception) {
                android.util.Log.w("VoiceLiveKitManager", "Error stopping local track", e)
            }

            // SCO is stopped only when it is on, undoing the Bluetooth route set in connect.
            if (audioManager.isBluetoothScoOn) {
                audioManager.stopBluetoothSco()
                audioManager.isBluetoothScoOn = false
            }

            try {
                // The speakerphone is switched off while still in communication mode, and then the
                // mode returns to normal.
                audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                audioManager.isSpeakerphoneOn = false
            } catch (e: Exception) {
                android.util.Log.e("VoiceLiveKitManager", "Failed to toggle speakerphone", e)
            }

            audioManager.mode = AudioManager.MODE_NORMAL
            active = false
            room?.disconnect()
            room?.release()
            // With room null, sendData and RoomEventCollector.collect become no-ops until the next
            // connect.
            room = null

            SpectrumHolder.reset()

            // The flows return to the values a newly built manager starts with: Paused and three
            // false flags.
            mutableConnectionState.value = Paused.instance
            mutableRoomReady.value = false
            mutableAudioPublished.value = false
            mutableLoading.value = false

            monitorJob?.cancel()
            // Any earlier restore job is cancelled first, so only one restore runs at a time.
            monitorJob = scope.launch {
                restoreVolumeCoroutine(this@VoiceLiveKitManager)
            }
        } catch (e: Exception) {
            android.util.Log.e("VoiceLiveKitManager", "Error during disconnect", e)
        }
    }
}
