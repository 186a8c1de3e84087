package app.notifications.ui

import android.text.format.DateUtils
import app.cache3.SettingsState
import app.chat2.Locked
import app.chat4.ChatViewModel2
import app.chat5.ChatViewModel
import app.chat4.VoiceProviderActions
import app.speech.AppContextHolder
import app.speech.VoiceLiveKitManager
import io.livekit.android.events.RoomEvent
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import com.ixrovio.rai.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * One flow collector for several callers; [mode] picks what each emitted value does:
 * - 0: notification settings become the report overview line for [a], the downstream collector
 *   (no report yet, or when the last report window closed);
 * - 10: ([counter], [a] downstream) the first value is skipped, every later one is passed on;
 * - 18: each streamed piece is appended to [a], a StringBuilder, and the compare reply of [b],
 *   the chat view model, shows the text so far;
 * - 22: the chat-history key's state becomes the sidebar's count of locked chats for [a]: while
 *   locked, the chats the cloud holds for [b], the chat list's view model; else none;
 * - the transform form passes each value through [transform] to the downstream collector [a];
 * - the room form takes a voice room's events: data from the agent (JSON) goes to the manager's
 *   events, a disconnect to the session's callback.
 */
class MultiEmitCollector(
    private val mode: Int,
    private val a: Any?,
    private val b: Any?,
) : FlowCollector<Any?> {

    private var counter: Ref.IntRef? = null
    private var transform: (suspend (Any?) -> Any?)? = null

    /** Mode [mode] with [counter] as its count of values seen, handing values on to [downstream]. */
    constructor(counter: Ref.IntRef, downstream: FlowCollector<Any?>, mode: Int) : this(mode, downstream, null) {
        this.counter = counter
    }

    /** Hands each value through [transform] on to [downstream]. */
    constructor(downstream: FlowCollector<Any?>, transform: suspend (Any?) -> Any?) : this(-1, downstream, null) {
        this.transform = transform
    }

    /** The room form: events of [manager]'s room (collected in [scope]); [onEvent] hears the room's disconnect. */
    constructor(manager: VoiceLiveKitManager, onEvent: VoiceProviderActions?, @Suppress("UNUSED_PARAMETER") scope: CoroutineScope) :
        this(ROOM, manager, onEvent)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        val map = transform
        if (map != null) {
            (a as FlowCollector<Any?>).emit(map(value))
            return
        }
        when (mode) {
            0 -> {
                val settings = value as SettingsState
                val context = AppContextHolder.appContext
                val line = if (settings.since == 0L) context?.getString(R.string.report_overview_empty)
                else DateUtils.getRelativeTimeSpanString(settings.since).toString()
                (a as FlowCollector<Any?>).emit(line)
            }
            10 -> {
                val seen = counter!!
                if (seen.element >= 1) (a as FlowCollector<Any?>).emit(value) else seen.element++
            }
            ROOM -> when (value) {
                is RoomEvent.DataReceived -> runCatching { JSONObject(String(value.data, Charsets.UTF_8)) }
                    .onSuccess { (a as VoiceLiveKitManager).receive(it) }
                is RoomEvent.Disconnected -> (b as VoiceProviderActions?)?.invoke(value)
                else -> Unit
            }
            18 -> {
                val builder = a as StringBuilder
                builder.append(value as String)
                val text = builder.toString()
                (b as ChatViewModel2).uiState.update { it.copy(compareText = text) }
            }
            22 -> (a as FlowCollector<Any?>).emit(if (value is Locked) (b as ChatViewModel).cloudHistory.countCloudConversations() else 0)
        }
    }

    private companion object {
        const val ROOM = -2
    }
}
