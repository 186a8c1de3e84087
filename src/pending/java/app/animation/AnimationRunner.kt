/*
 * Runs animation steps repeatedly in the given scope, sharing one float holder with every step.
 * The holder starts at 1.0f, so the first step runs at once.
 */
package app.animation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.frame.AnimationStep
import app.tasks.ObserveTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class AnimationRunner(
    private val animationState: MutableState<Any?>,
    private val viewModelRef: ScheduledTasksViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        val firstFrameRef = Ref.FloatRef().apply { element = 1.0f }
        // The loop has no break, so run returns only by throwing, for example when the calling
        // coroutine is cancelled.
        while (true) {
            val nextTimeRef = firstFrameRef.element
            // When the holder reads 0.0f, the loop suspends until the snapshot flow yields a value
            // the resume predicate accepts, then runs the next step.
            if (nextTimeRef == 0.0f) {
                val resetFlow = snapshotFlow(ObserveTask(scope, 22))
                resetFlow.first(ResumePredicate(2, null))
            }
            runAnimationStep(AnimationStep(animationState, viewModelRef, firstFrameRef, scope, 4))
        }
    }
}
