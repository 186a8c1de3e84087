package app.audio

/** The level of one audio stream: the RMS of its last block of samples and when it arrived (System.nanoTime). */
class ChannelLevel {
    @Volatile var level = 0f
    @Volatile var timestampNanos = 0L
}

/** Live levels of the voice session: left is the microphone (user), right the playback (assistant). */
class Spectrum {
    val left = ChannelLevel()
    val right = ChannelLevel()

    /** A channel counts as live for 150 ms after its last block; one never fed is stale. */
    fun isFresh(channel: ChannelLevel): Boolean =
        channel.timestampNanos != 0L && System.nanoTime() - channel.timestampNanos < 150_000_000L
}

/** The voice session's levels, fed by AudioSamplesCallback and read by the voice animation. */
object SpectrumHolder {
    @JvmStatic
    val current = Spectrum()

    /** Clears both channels when the voice session ends, so the animation reads silence. */
    @JvmStatic
    fun reset() {
        for (channel in arrayOf(current.left, current.right)) {
            channel.level = 0f
            channel.timestampNanos = 0L
        }
    }
}
