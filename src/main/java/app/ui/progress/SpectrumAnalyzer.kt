/*
 * Turns 16-bit PCM pushed into two rings, left and right, into per-bin 0..1 spectra and RMS
 * levels. pushSamples mixes frames to mono into a 1024-slot ring under the ring's lock and stamps
 * it with clock. computeSpectrum, called from the render loop, copies the newest 1024 samples
 * under the same lock, windows them, runs an in-place radix-2 FFT in the shared real/imag scratch
 * and writes smoothed bins. Because real and imag are shared, computeSpectrum calls must not
 * overlap. peak, state and the smoothed fields are written by the render loop and cleared by
 * reset.
 */
package app.ui.progress

import kotlin.jvm.functions.Function0
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

/** Audio analyzer for the visualizer: holds the recent-sample rings,
 *  FFT scratch buffers, smoothed levels and the speaker state. The rings
 *  are filled via [pushSamples] and read by the render loop. */
internal class SpectrumAnalyzer {
    val clock: Function0<Long> = NanoTimeSource
    val left = PcmRingBuffer()
    val right = PcmRingBuffer()
    val bands = AudioListener()           // levels handed to the shader
    val real = FloatArray(1024)
    val imag = FloatArray(1024)
    /**
     * Fixed at construction; the renderer subtracts it from clock() to get shader time in seconds.
     */
    val startNanos = clock()
    /**
     * Starting value of the auto-gain peak; reset restores it, and the renderer never divides by
     * less than 0.08.
     */
    var peak = 0.08f
    var state = ApplyResult.Idle
    var smoothedSpeaker = 0f
    var smoothedBass = 0f
    var smoothedBeat = 0f

    // A ring counts as live for 150 ms after its last push.
    fun isFresh(ring: PcmRingBuffer): Boolean =
        ring.valid && clock() - ring.timestampNanos < 150_000_000L

    /** FFT one ring → updates [PcmRingBuffer.bins] and returns the RMS level. */
    fun computeSpectrum(ring: PcmRingBuffer): Float {
        val fresh = isFresh(ring)
        val sum = synchronized(ring) {
            var s = 0f
            // No audible output: feed a silent block (all-zero energy, RMS 0).
            if (fresh) for (i in 0 until 1024) {
                // writePos is the oldest slot, so masking with 0x3ff walks oldest to newest, e.g.
                // writePos 1000 reads slots 1000..1023 then 0..999.
                val v = ring.samples[(ring.writePos + i) and 0x3ff]
                real[i] = v; s += v * v
            } else real.fill(0f)
            s
        }
        // Apply Blackman window
        for (i in 0 until 1024) { real[i] *= HANN_WINDOW[i]; imag[i] = 0f }
        // Bit-reverse permute
        var rev = 0
        for (i in 1 until 1024) {
            var bit = 1024 shr 1
            // rev is a bit-reversed counter: clear ones from the top bit down, then set the first
            // zero bit; for i = 1, rev becomes 512.
            while (rev and bit != 0) { rev = rev xor bit; bit = bit shr 1 }
            rev = rev xor bit
            // Swapping only when i < rev exchanges each pair once; a second swap would undo the
            // first.
            if (i < rev) {
                var t = real[i]; real[i] = real[rev]; real[rev] = t
                t = imag[i]; imag[i] = imag[rev]; imag[rev] = t
            }
        }
        // Cooley–Tukey butterfly
        var len = 2
        while (len <= 1024) {
            val half = len / 2
            // Index k * (1024 / len) fits each stage to the shared 1024-point tables, and k < half
            // keeps it below 512, the table size; for len 8 the indices are 0, 128, 256, 384.
            val twiddlePeriod = 1024 / len
            var o = 0
            while (o < 1024) {
                for (k in 0 until half) {
                    val ti = k * twiddlePeriod
                    val cosT = COS_TABLE[ti]
                    // The negated sine gives the e^(-i·2πk/N) twiddle of the forward transform.
                    val sinT = -SIN_TABLE[ti]
                    val a = o + k
                    val b = a + half
                    val tr = real[b] * cosT - imag[b] * sinT
                    val ti2 = real[b] * sinT + imag[b] * cosT
                    real[b] = real[a] - tr; imag[b] = imag[a] - ti2
                    real[a] += tr; imag[a] += ti2
                }
                o += len
            }
            len = len shl 1
        }
        // Smoothed magnitude per bin, mapped from -100..-30 dB to 0..1
        for (i in 0 until 512) {
            // Only bins 0..511 are kept, since for real input the upper half mirrors them;
            // dividing by 1024 scales the magnitude.
            val mag = sqrt(real[i] * real[i] + imag[i] * imag[i]) / 1024
            // Blends 30% new with 70% old to damp flicker; the dB mapping uses the smoothed value,
            // e.g. -65 dB gives (-65 + 100) / 70 = 0.5.
            ring.smoothed[i] = mag * 0.3f + ring.smoothed[i] * 0.7f
            val db = if (ring.smoothed[i] > 0f) 20f * log10(ring.smoothed[i]) else -100f
            val norm = ((db - (-100f)) / (-30f - (-100f))).coerceIn(0f, 1f)
            ring.bins[i] = norm
        }
        // RMS of the raw, unwindowed samples; a stale ring gives 0.
        return sqrt(sum / 1024)
    }

    /** Clear the rings and reset the analyzer state. */
    fun reset() {
        // Locking each ring stops a concurrent pushSamples from interleaving with the clear.
        for (ring in arrayOf(left, right)) synchronized(ring) {
            ring.samples.fill(0f)
            ring.writePos = 0
            ring.valid = false
            ring.rms = 0f
            ring.smoothed.fill(0f)
            ring.bins.fill(0f)
        }
        state = ApplyResult.Idle
        smoothedSpeaker = 0f
        peak = 0.08f
        smoothedBass = 0f
        smoothedBeat = 0f
    }

    fun pushSamples(ring: PcmRingBuffer, bytes: ByteArray, sampleRate: Int, channels: Int) {
        // A channel count of 0 or less is treated as mono.
        val ch = max(1, channels)
        val frameBytes = 2 * ch
        // A trailing partial frame is ignored; with no whole frame the call returns before
        // touching the ring, so valid and timestamp stay as they were.
        val nFrames = bytes.size / frameBytes
        if (nFrames == 0) return
        var sumSq = 0.0
        synchronized(ring) {
            ring.sampleRate = if (sampleRate > 0) sampleRate else 48000
            var off = 0
            // Little-endian 16-bit PCM, channels averaged down to mono.
            for (i in 0 until nFrames) {
                var sum = 0f
                for (c in 0 until ch) {
                    // Low byte masked, high byte sign-extended via toShort; bytes 0x00, 0x80 give
                    // -32768, i.e. -1.0.
                    val s = ((bytes[off].toInt() and 0xFF) or (bytes[off + 1].toInt() shl 8))
                        .toShort().toFloat() / 32768f
                    sum += s; off += 2
                }
                val mono = sum / ch
                ring.samples[ring.writePos] = mono
                ring.writePos = (ring.writePos + 1) and 0x3ff
                sumSq += (mono * mono).toDouble()
            }
            ring.timestampNanos = clock()
            ring.valid = true
        }
        // RMS of this push only, written after the lock is released.
        ring.rms = sqrt(sumSq / nFrames).toFloat()
    }

    companion object {
        @JvmField
        val HANN_WINDOW: FloatArray =
            FloatArray(1024) { i ->
                (0.42 - 0.5 * cos(2 * PI * i / 1024)
                        + 0.08 * cos(4 * PI * i / 1024)).toFloat()
            }
        @JvmField
        val COS_TABLE: FloatArray = FloatArray(512) { k ->
            cos(2.0 * PI * k / 1024).toFloat()
        }
        @JvmField
        val SIN_TABLE: FloatArray = FloatArray(512) { k ->
            sin(2.0 * PI * k / 1024).toFloat()
        }

        @JvmStatic
        fun average(from: Int, to: Int, values: FloatArray): Float {
            var sum = 0f
            for (i in from until to) sum += values[i]
            // Mean of values[from, to); to is exclusive.
            return sum / (to - from)
        }

        /** Bin of [ring] at [outIndex], rescaled from the ring's sample rate to 48 kHz. */
        @JvmStatic
        fun getSpectrumBin(ring: PcmRingBuffer, outIndex: Int): Float {
            if (!ring.valid) return 0f
            // idx = outIndex * 48000 / rate, e.g. a 44100 Hz ring with outIndex 100 reads bin 108;
            // indices past 511 read as 0.
            val idx = if (ring.sampleRate != 48000)
                floor(outIndex.toDouble() * 48000 / ring.sampleRate).toInt()
            else outIndex
            return if (idx < 512) ring.bins[idx] else 0f
        }
    }
}
