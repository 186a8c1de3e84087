// Stand-in for LiveKit's WebRTC JavaAudioDeviceModule (see io/livekit/android/LiveKit.kt): the builder keeps the
// sample callbacks; no audio device runs here, so they are never called.
package livekit.org.webrtc.audio

class JavaAudioDeviceModule {
    class AudioSamples(val audioFormat: Int, val channelCount: Int, val sampleRate: Int, val data: ByteArray)

    fun interface SamplesReadyCallback {
        fun onWebRtcAudioRecordSamplesReady(samples: AudioSamples)
    }

    fun interface PlaybackSamplesReadyCallback {
        fun onWebRtcAudioTrackSamplesReady(samples: AudioSamples)
    }

    class Builder {
        private var recordCallback: SamplesReadyCallback? = null
        private var playbackCallback: PlaybackSamplesReadyCallback? = null

        fun setSamplesReadyCallback(callback: SamplesReadyCallback) = apply { recordCallback = callback }
        fun setPlaybackSamplesReadyCallback(callback: PlaybackSamplesReadyCallback) = apply { playbackCallback = callback }
    }
}
