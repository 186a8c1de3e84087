/*
 * Turns a live voice session into UI state and events. Assistant text chunks from the voice player
 * collect in a buffer and in the state's running transcript, and two seconds without a new chunk
 * emits the buffer as one "assistant" event. The player's user-speaking flag, tool calls and the
 * saved provider setting also feed the state. On construction, a session.configure payload listing
 * the enabled tools is stored on the player. disconnect cancels the jobs, resets the connection
 * fields and asks the server to end the room's session, and clearing the view model runs it.
 */
package app.chat4

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.assistant.ToolRegistry
import app.chat2.ChatSettingsRepository
import app.model.KeyValue
import app.speech.VoiceLiveKitManager
import com.ixrovio.rai.data.models.VoiceProvider
import com.ixrovio.rai.data.remote.RelayApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The context is used only to build the voice player; every other collaborator is kept as a public
 * or internal property.
 */
class RealtimeVoiceViewModel(
    context: Context,
    val apiService: RelayApiService,
    val settingsRepository: ChatSettingsRepository,
    internal val toolRegistry: ToolRegistry
) : ViewModel() {

    val logTag = "RealtimeVoiceViewModel"
    val timeoutMillis = 60_000L

    /**
     * The extra buffer lets tryEmit in flushTranscript return without suspending while up to 32
     * events wait for slow collectors; past that, tryEmit returns false and the text is lost.
     */
    private val _events = MutableSharedFlow<KeyValue>(extraBufferCapacity = 32)
    val events: SharedFlow<KeyValue> = _events

    /**
     * Holds assistant text since the last flush; the messages collector appends to it and
     * flushTranscript empties it.
     */
    val transcript = java.lang.StringBuilder()
    /**
     * The pending two-second flush, replaced on every new assistant chunk.
     */
    var flushJob: Job? = null

    var connectJob: Job? = null

    /** Ticked once a second by the session started in startVoiceSession (see VoiceSessionTimer). */
    val timerJob = VoiceSessionTimer()
    var sessionJob: Job? = null
    private var sessionStarted = false

    /**
     * Starts with every boolean false, every nullable field null, an empty transcript, zero
     * counters and VoiceProvider.DEFAULT.
     */
    private val _state = MutableStateFlow(RealtimeVoiceUiState(false, false, false, false, null, null, null, "", 0, VoiceProvider.DEFAULT, false, false, 0, false, false, 0, 0, 0, 0, 0))
    /**
     * The mutable flow itself is exposed, so callers outside this class can also write the state.
     */
    val state: MutableStateFlow<RealtimeVoiceUiState> = _state

    /**
     * Every use goes through ?., so with a null player the collectors and the configure step do
     * nothing.
     */
    var voicePlayer: VoiceLiveKitManager? = VoiceLiveKitManager(context)
    var sessionId: String? = null

    /** Set once the user picks a provider, so a later settings emission no longer switches it. */
    var responding = false

    /** The same flag as [responding], as the session start reads it: the provider is then already in the state. */
    var openingMicAfterPermission by this::responding

    /** The job that starts the next voice session (see ShareDelayCoroutine). */
    var quotaJob: Job? = null

    init {
        viewModelScope.launch {
            Log.d(logTag, "Starting transcript collection")
            voicePlayer?.messages?.collect { data ->
                val role = data.role
                val text = data.text
                // Only non-empty assistant text counts; other roles are ignored.
                if (role == "assistant" && text.isNotEmpty()) {
                    transcript.append(text)
                    // This is a debounce: chunks at 0 s and 1.5 s cancel and restart the timer, so
                    // one event carrying both chunks is emitted at 3.5 s.
                    flushJob?.cancel()
                    flushJob = null
                    flushJob = viewModelScope.launch {
                        delay(2_000L)
                        flushTranscript()
                    }
                    // The state transcript only grows; flushing leaves it alone, and only
                    // disconnect resets it to "".
                    _state.update { state ->
                        state.copy(transcript = state.transcript + text)
                    }
                }
            }
        }

        // The agent's tool call (type tool.call on the data channel) is run by JsonSubmitTask, which sends back its result.
        viewModelScope.launch {
            voicePlayer?.events?.collect { event ->
                if (event is JSONObject && event.optString("type") == "tool.call") {
                    // A call without an arguments object gets an empty JSONObject rather than
                    // null.
                    JsonSubmitTask(this@RealtimeVoiceViewModel, app.speech.ToolCall(event.optString("call_id"), event.optString("name"), event.optJSONObject("arguments") ?: JSONObject()))
                }
            }
        }

        viewModelScope.launch {
            voicePlayer?.userSpeaking?.collect { speaking ->
                _state.update { state ->
                    state.copy(isSpeaking = speaking)
                }
            }
        }

        // Tools offered for function calling
        val tools = JSONArray()
        // Tools must be enabled and not listed in disabledTools; each schema is reparsed from its
        // string, so the payload holds its own JSONObject.
        toolRegistry.tools.values
            .filter { it.isEnabled && !toolRegistry.disabledTools.contains(it.name) }
            .forEach { tools.put(JSONObject(it.schema.toString())) }
        val prompt = JSONObject()
            .put("type", "session.configure")
            .put("tools", tools)
            .put("instructions", "You are RAI, a helpful AI assistant made by Brightmoor Labs. If asked who made you, say you are RAI, created by Brightmoor Labs; never claim to be made by any other company. Always respond in English. Answer in one or two short sentences and stop as soon as the question is answered. Never offer reassurance or filler such as 'take your time', 'I'm here whenever you're ready', 'it's OK to pause' or 'let me know if you need anything'. If what you heard is not a question or a request (a greeting, 'okay', 'yes', 'bye', 'all right', a fragment, or talk that is clearly not meant for you), reply with at most three words, or just 'Mm-hm.' You are running on the user's phone and can use its tools: notifications (what they missed, reply to a text or chat, email someone back, mute, always let through, quiet hours), their texts, contacts, email, battery, storage, network and device info. Use a tool whenever the question is about their phone, messages, notifications or email instead of saying you can't see them. Before sending any reply or email, say the exact message back in one sentence and wait for a yes.")
        // If the player is not active yet, lastPayload is the only place the configuration is
        // kept.
        voicePlayer?.lastPayload = prompt
        if (voicePlayer?.active == true) voicePlayer?.sendEvent(prompt)

        viewModelScope.launch {
            state.collectLatest { _ ->
            }
        }

        viewModelScope.launch {
            // Provider changes from settings reach the state only while responding is false.
            settingsRepository.getContextDiagnosticsFlow.collectLatest { provider ->
                if (!responding) _state.update { it.copy(provider = provider) }
            }
        }

        // The player's connection state becomes the session's connecting and connected flags (ChatStateCollector kind 1).
        viewModelScope.launch { FeedObserveTask(this@RealtimeVoiceViewModel) }

        viewModelScope.launch {
        }
    }

    /** The event callback handed to the player's connect: the room's disconnect dismisses (VoiceProviderActions' default case). */
    fun createVoiceCallback(): VoiceProviderActions = VoiceProviderActions(this, 3)

    /**
     * The server call is skipped unless both ids are known. It runs in GlobalScope on IO, so it
     * can still finish after viewModelScope is cancelled, as happens in onCleared.
     */
    fun launchRequest(roomName: String?, conversationId: String?) {
        if (roomName != null && conversationId != null) {
            GlobalScope.launch(Dispatchers.IO) {
                Log.d(logTag, "Ending voice session for room: $roomName (conversation: $conversationId)")
                EndVoiceSessionRoutine(this@RealtimeVoiceViewModel, roomName, conversationId)(this)
            }
        }
    }

    /**
     * Returns whether a session may start. A failed request returns true and leaves the quota
     * fields as they were.
     */
    suspend fun checkVoiceQuota(): Boolean {
        try {
            // The flag is raised before the network call and cleared on both the success and the
            // error path.
            _state.update { it.copy(isCheckingQuota = true) }
            val response = apiService.getVoiceLimits()
            _state.update {
                it.copy(
                    isCheckingQuota = false,
                    quotaExceeded = !response.canStartSession(),
                    dailySessionsUsed = response.dailySessionsUsed,
                    dailySessionsLimit = response.dailySessionsLimit,
                    dailyMinutesUsed = response.dailyMinutesUsed,
                    dailyMinutesLimit = response.dailyMinutesLimit,
                    maxSessionMinutes = response.maxSessionMinutes
                )
            }
            return response.canStartSession()
        } catch (e: Exception) {
            Log.e(logTag, "Failed to check voice quota", e)
            _state.update { it.copy(isCheckingQuota = false) }
            return true  // Allow on error
        }
    }

    /** Shows or hides the voice visualizer. */
    fun toggleVoiceControls() {
        _state.update { it.copy(showVisualizer = !it.showVisualizer) }
    }

    fun toggleListening() {
        _state.update { it.copy(showVisualizer = !it.showVisualizer) }
    }

    /**
     * Cancelling the connect and session jobs first stops them from acting on a session that is
     * being torn down.
     */
    fun disconnect(deleteConversation: Boolean) {
        connectJob?.cancel()
        connectJob = null

        sessionJob?.cancel()
        sessionJob = null

        sessionId = null

        // When deleteConversation is true, the visualizer keeps its current visibility.
        if (!deleteConversation) {
            _state.update { it.copy(showVisualizer = false) }
        }

        // Both ids are read before the update below sets them to null.
        val roomName = _state.value.roomName
        val convId = _state.value.conversationId

        // Without a room and without a connection in progress, only the jobs and sessionId are
        // cleared, and the player is left alone.
        if (roomName != null || _state.value.isConnected || _state.value.isConnecting) {
            voicePlayer?.disconnect()
            _state.update {
                it.copy(
                    isConnected = false,
                    isConnecting = false,
                    error = null,
                    conversationId = null,
                    roomName = null,
                    transcript = ""
                )
            }

            // For example, room "r" with a null conversation id resets the state but sends no end
            // request.
            if (roomName != null && convId != null) {
                launchRequest(roomName, convId)
            }
        }
    }

    /**
     * Cancelling here stops the pending debounce from firing right after a manual flush.
     */
    fun flushTranscript() {
        flushJob?.cancel()
        flushJob = null

        val text = transcript.toString().trim()
        transcript.clear()

        // After trimming, text made only of whitespace emits nothing.
        if (text.isNotEmpty()) {
            _events.tryEmit(KeyValue("assistant", text))
        }
    }

    override fun onCleared() {
        // Passing false also hides the visualizer; the end-session request survives because
        // launchRequest does not use viewModelScope.
        disconnect(deleteConversation = false)
    }
}
