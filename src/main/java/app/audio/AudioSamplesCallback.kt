package app.audio

import livekit.org.webrtc.audio.JavaAudioDeviceModule

/**
 * Feeds the voice session's audio into SpectrumHolder: [kind] 7 is the microphone (recorded samples, left
 * ring), 8 the playback (right ring), through SpectrumAnalyzer.pushSamples.
 */
class AudioSamplesCallback(private val kind: Int) :
    JavaAudioDeviceModule.SamplesReadyCallback, JavaAudioDeviceModule.PlaybackSamplesReadyCallback {

    override fun onWebRtcAudioRecordSamplesReady(samples: JavaAudioDeviceModule.AudioSamples) = push(samples)

    override fun onWebRtcAudioTrackSamplesReady(samples: JavaAudioDeviceModule.AudioSamples) = push(samples)

    private fun push(samples: JavaAudioDeviceModule.AudioSamples) {
        val spectrum = SpectrumHolder.current
        spectrum.pushSamples(if (kind == 7) spectrum.left else spectrum.right, samples.data, samples.sampleRate, samples.channelCount)
    }
}
