/*
 * Called with a play time for each frame. It builds a fresh AnimationFrame from the animation
 * state's current converter and target value, then runs it with the given speed and frame
 * callback. The frame is stored in frameRef only after runFrame returns, so if runFrame throws,
 * the ref keeps the previous frame.
 */
package app.animation

import app.motion.SpecLambda
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class AnimationUpdateStep(
    private val frameRef: Ref.ObjectRef<AnimationFrame>,
    private val initialValue: Any,
    private val animationState: AnimationState,
    private val initialVelocity: AnimationVector?,
    private val target: AnimationTarget,
    private val speed: Float,
    private val onFrame: (Any) -> Unit,
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The argument must be a Number holding nanoseconds; any other type throws
        // ClassCastException, and a Double is truncated by toLong.
        val playTimeNanos = (p1 as Number).toLong()
        val typeConverter = animationState.typeConverter
        val targetValue = animationState.targetValue
        val newFrame = AnimationFrame(
            initialValue,
            typeConverter,
            initialVelocity,
            playTimeNanos,
            targetValue,
            playTimeNanos,
            SpecLambda(1, target),
        )
        runFrame(newFrame, playTimeNanos, speed, animationState, target, onFrame)
        frameRef.element = newFrame
    }
}
