// Stand-in for the LiveKit Android SDK's Room (see io/livekit/android/LiveKit.kt): no LiveKit server or WebRTC runs
// here, so the room speaks plain HTTP to the server its address names (wss:// read as http://; the backend stand-in
// serves the rooms it grants at /livekit): connect joins with the token (a refused or unanswered join fails with
// "No room: …"), then reports Connected and the agent who is in the room; data the local participant publishes goes to
// the room, and the agent's answers come back as DataReceived, as do the agent's own messages, polled while connected;
// disconnect leaves and reports Disconnected. No audio.
package io.livekit.android.room

import android.content.Context
import io.livekit.android.events.EventListenable
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.RemoteParticipant
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject

class Room(@Suppress("UNUSED_PARAMETER") context: Context) {
    private val flow = MutableSharedFlow<RoomEvent>(extraBufferCapacity = 16)
    val events: EventListenable<RoomEvent> = EventListenable(flow)
    val localParticipant: LocalParticipant = LocalParticipant(this)
    val remoteParticipants = mutableMapOf<String, RemoteParticipant>()
    private var server: String? = null
    @Volatile private var token: String? = null

    suspend fun connect(url: String, token: String) {
        val server = url.replaceFirst(Regex("^wss?://", RegexOption.IGNORE_CASE), "http://").trimEnd('/')
        val joined = post("$server/join", JSONObject().put("token", token))
        this.server = server
        this.token = token
        flow.tryEmit(RoomEvent.Connected(this))
        val others = joined.optJSONArray("participants")
        for (i in 0 until (others?.length() ?: 0)) {
            val agent = RemoteParticipant(others!!.getJSONObject(i).getString("identity"))
            remoteParticipants[agent.identity!!] = agent
            flow.tryEmit(RoomEvent.ParticipantConnected(this, agent))
        }
        // What the agent says unasked (a tool call, for one) is fetched every half second until the room is left.
        Thread {
            while (this.token == token) {
                runCatching { received(postBlocking("$server/poll", JSONObject().put("token", token))) }
                Thread.sleep(500)
            }
        }.apply { isDaemon = true }.start()
    }

    private fun received(answer: JSONObject) {
        val messages = answer.optJSONArray("messages")
        val agent = remoteParticipants.values.firstOrNull()
        for (i in 0 until (messages?.length() ?: 0)) {
            flow.tryEmit(RoomEvent.DataReceived(this, messages!!.getJSONObject(i).toString().toByteArray(), agent, null))
        }
    }

    /** The local participant's data, sent to the room; each answer the room's agent gives comes back as DataReceived. */
    internal suspend fun publish(data: ByteArray) {
        received(post("$server/data", JSONObject().put("token", token).put("data", String(data, Charsets.UTF_8))))
    }

    fun disconnect() {
        // The leave goes out on its own thread, as the SDK's signalling does; nothing waits for it.
        val s = server
        val t = token
        if (s != null && t != null) Thread { runCatching { postBlocking("$s/leave", JSONObject().put("token", t)) } }.start()
        server = null
        token = null
        remoteParticipants.clear()
        flow.tryEmit(RoomEvent.Disconnected(this, null))
    }

    /** Frees the room once it is left; this stand-in holds nothing that disconnect has not let go. */
    fun release() {}

    private suspend fun post(url: String, body: JSONObject): JSONObject = withContext(Dispatchers.IO) {
        try {
            postBlocking(url, body)
        } catch (e: java.io.IOException) {
            throw IllegalStateException("No room: no LiveKit server answers at $url")
        }
    }

    private fun postBlocking(url: String, body: JSONObject): JSONObject {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        val ok = c.responseCode in 200..299
        val text = (if (ok) c.inputStream else c.errorStream)?.use { String(it.readBytes(), Charsets.UTF_8) }.orEmpty()
        val json = runCatching { JSONObject(text) }.getOrDefault(JSONObject())
        if (!ok) throw IllegalStateException("No room: " + json.optString("message", "the server answered ${c.responseCode}"))
        return json
    }
}
