// Stand-in for the LiveKit Android SDK's participants (see io/livekit/android/LiveKit.kt): data the local participant
// publishes goes to its room (Room.publish); its audio goes nowhere.
package io.livekit.android.room.participant

import io.livekit.android.room.Room
import io.livekit.android.room.track.LocalAudioTrack

open class Participant(val identity: String?)

/** Another participant in the room: the voice agent. */
class RemoteParticipant(identity: String) : Participant(identity)

class LocalParticipant(private val room: Room) : Participant("local") {
    suspend fun publishData(data: ByteArray): Result<Unit> = runCatching { room.publish(data) }

    fun createAudioTrack(name: String = ""): LocalAudioTrack = LocalAudioTrack(name)

    suspend fun publishAudioTrack(track: LocalAudioTrack): Boolean = true
}
