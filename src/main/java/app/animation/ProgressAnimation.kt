package app.animation

import androidx.compose.runtime.State

/**
 * A running animation's current value (for example an infinite transition's progress or angle).
 * The drawers read it under the name that fits them; every name is the same state.
 */
class ProgressAnimation(val state: State<Float>) {
    val progress: State<Float> get() = state
    val progressState: State<Float> get() = state
    val angle: State<Float> get() = state
    val phase: State<Float> get() = state
}
