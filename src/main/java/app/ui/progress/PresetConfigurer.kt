package app.ui.progress

import kotlin.jvm.functions.Function1

/** Selects the shader preset and edge-fade flag. */
internal class PresetConfigurer(
    private val preset: Int,
    private val noEdgeFade: Boolean,
) : Function1<VisualizerView, Unit> {
    override fun invoke(v: VisualizerView) {
        v.preset = preset
        // The view stores the inverse of noEdgeFade, so passing false turns the edge fade on.
        v.edgeFade = !noEdgeFade
    }
}
