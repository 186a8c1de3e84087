package app.ui.progress

import kotlin.jvm.functions.Function0

/** Monotonic nanosecond tick source; the clock of [SpectrumAnalyzer]. */
internal object NanoTimeSource : Function0<Long> {
    /**
     * Monotonic, so only differences between readings carry meaning.
     */
    override fun invoke(): Long = System.nanoTime()
}
