/*
 * Vectorizes the wrapped spec and delays it, converting milliseconds to nanoseconds, e.g. 16 ms
 * becomes 16,000,000 ns.
 */
package app.animation

data class DelayedSpec<T>(
    val spec: AnimationSpec<T>,
    val delayMillis: Long,
) : BaseAnimationSpec<T> {
    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<T, V>): Animation<V> =
        DelayedAnimation(spec.vectorize(converter), delayMillis * 1_000_000L)
}
