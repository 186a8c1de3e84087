// Stand-in for the LiveKit Android SDK's participants (see io/livekit/android/LiveKit.kt): nothing is sent anywhere.
package io.livekit.android.room.participant

import io.livekit.android.room.track.LocalAudioTrack

open class Participant(val identity: String?)

class LocalParticipant : Participant("local") {
    suspend fun publishData(data: ByteArray) = Result.success(Unit)

    fun createAudioTrack(name: String = ""): LocalAudioTrack = LocalAudioTrack(name)

    suspend fun publishAudioTrack(track: LocalAudioTrack): Boolean = true
}
