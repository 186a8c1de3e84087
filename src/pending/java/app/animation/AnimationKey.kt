/*
 * Keys an animation by threshold and interpolator. Equality compares thresholds with Float.equals,
 * so NaN keys match and 0.0f differs from -0.0f, which agrees with hashCode.
 */
package app.animation

class AnimationKey(
    val threshold: Float,
    val interpolator: Interpolator,
) {
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        return other is AnimationKey && other.threshold.equals(threshold) && other.interpolator == interpolator
    }

    // The middle hashed component is always zero.
    override fun hashCode(): Int =
        (threshold.hashCode() * 31 + 0.hashCode()) * 31 + interpolator.hashCode()
}
