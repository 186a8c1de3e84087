package app.audio

import livekit.org.webrtc.audio.JavaAudioDeviceModule
import kotlin.math.sqrt

/**
 * Feeds the voice session's audio into SpectrumHolder: [kind] 7 is the microphone (recorded samples, left
 * channel), 8 the playback (right channel). Each block's RMS level over 16-bit little-endian PCM, channels
 * averaged, is stored with its arrival time.
 */
class AudioSamplesCallback(private val kind: Int) :
    JavaAudioDeviceModule.SamplesReadyCallback, JavaAudioDeviceModule.PlaybackSamplesReadyCallback {

    override fun onWebRtcAudioRecordSamplesReady(samples: JavaAudioDeviceModule.AudioSamples) = push(samples)

    override fun onWebRtcAudioTrackSamplesReady(samples: JavaAudioDeviceModule.AudioSamples) = push(samples)

    private fun push(samples: JavaAudioDeviceModule.AudioSamples) {
        val bytes = samples.data ?: return
        val channels = maxOf(1, samples.channelCount)
        val frames = bytes.size / (2 * channels)
        // An empty block leaves the level and its time untouched.
        if (frames == 0) return
        var sumSq = 0.0
        var off = 0
        for (i in 0 until frames) {
            var sum = 0f
            for (c in 0 until channels) {
                sum += ((bytes[off].toInt() and 0xFF) or (bytes[off + 1].toInt() shl 8)).toShort() / 32768f
                off += 2
            }
            val mono = sum / channels
            sumSq += (mono * mono).toDouble()
        }
        val spectrum = SpectrumHolder.current
        val channel = if (kind == 7) spectrum.left else spectrum.right
        channel.level = sqrt(sumSq / frames).toFloat()
        channel.timestampNanos = System.nanoTime()
    }
}
