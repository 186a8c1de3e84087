package app.audio

import app.ui.progress.SpectrumAnalyzer

/** The voice session's levels: the first commit's SpectrumAnalyzer, fed by AudioSamplesCallback and read by the voice animation. */
internal object SpectrumHolder {
    @JvmStatic
    val current = SpectrumAnalyzer()

    /** Clears both channels when the voice session ends, so the animation reads silence. */
    @JvmStatic
    fun reset() = current.reset()
}
