package app.ui.progress

/**
 * The last 1024 mono samples of one audio side (user or AI) with its spectrum state; written by
 * [SpectrumAnalyzer.pushSamples] and read by the render loop, both under the buffer's own lock.
 */
class PcmRingBuffer {
    val samples = FloatArray(1024)
    var writePos = 0
    var valid = false
    var rms = 0f
    /** The last push's RMS, the name the voice animation reads it under. */
    val level: Float get() = rms
    var sampleRate = 48000
    var timestampNanos = 0L
    val smoothed = FloatArray(512)
    val bins = FloatArray(512)
}
