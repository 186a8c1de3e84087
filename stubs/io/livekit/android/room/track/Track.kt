// Stand-in for the LiveKit Android SDK's tracks (see io/livekit/android/LiveKit.kt): an enabled flag and no media.
package io.livekit.android.room.track

open class Track(val name: String) {
    var enabled: Boolean = true
        @JvmName("updateEnabled") set
}

class LocalAudioTrack(name: String) : Track(name) {
    fun setEnabled(value: Boolean) {
        enabled = value
    }
}
