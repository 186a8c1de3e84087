// Stand-in for LiveKit's WebRTC JavaAudioDeviceModule (livekit.org.webrtc.audio), which can't run here: only the
// builder's sample-callback setters and the callback types the app uses; the callbacks are kept and never fed.
package livekit.org.webrtc.audio;

public class JavaAudioDeviceModule {

    /** Recorded (microphone) samples. */
    public interface SamplesReadyCallback {
        void onWebRtcAudioRecordSamplesReady(AudioSamples samples);
    }

    /** Played-back samples. */
    public interface PlaybackSamplesReadyCallback {
        void onWebRtcAudioTrackSamplesReady(AudioSamples samples);
    }

    /** A block of PCM samples: its format, channel count, rate and bytes. */
    public static class AudioSamples {
        private final int audioFormat;
        private final int channelCount;
        private final int sampleRate;
        private final byte[] data;

        public AudioSamples(int audioFormat, int channelCount, int sampleRate, byte[] data) {
            this.audioFormat = audioFormat;
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.data = data;
        }

        public int getAudioFormat() { return audioFormat; }
        public int getChannelCount() { return channelCount; }
        public int getSampleRate() { return sampleRate; }
        public byte[] getData() { return data; }
    }

    public static class Builder {
        public SamplesReadyCallback samplesReadyCallback;
        public PlaybackSamplesReadyCallback playbackSamplesReadyCallback;

        public Builder setSamplesReadyCallback(SamplesReadyCallback callback) {
            this.samplesReadyCallback = callback;
            return this;
        }

        public Builder setPlaybackSamplesReadyCallback(PlaybackSamplesReadyCallback callback) {
            this.playbackSamplesReadyCallback = callback;
            return this;
        }
    }
}
