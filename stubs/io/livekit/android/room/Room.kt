// Stand-in for the LiveKit Android SDK's Room (see io/livekit/android/LiveKit.kt): no LiveKit server exists here, so
// connect finds no room and fails; disconnect reports Disconnected on the event flow and the local participant
// publishes nowhere.
package io.livekit.android.room

import android.content.Context
import io.livekit.android.events.EventListenable
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.participant.LocalParticipant
import kotlinx.coroutines.flow.MutableSharedFlow

class Room(@Suppress("UNUSED_PARAMETER") context: Context) {
    private val flow = MutableSharedFlow<RoomEvent>(extraBufferCapacity = 16)
    val events: EventListenable<RoomEvent> = EventListenable(flow)
    val localParticipant: LocalParticipant = LocalParticipant()

    suspend fun connect(url: String, token: String) {
        throw IllegalStateException("No room: no LiveKit server answers at $url")
    }

    fun disconnect() {
        flow.tryEmit(RoomEvent.Disconnected(this, null))
    }
}
