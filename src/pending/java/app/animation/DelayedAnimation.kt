/*
 * Wraps an animation so it stays at its start for delayNanos, then plays the delegate with play
 * time shifted by the delay.
 */
package app.animation

data class DelayedAnimation<V : AnimationVector>(val delegate: Animation<V>, val delayNanos: Long) : Animation<V> {
    override val isInfinite: Boolean get() = delegate.isInfinite

    /**
     * During the delay this returns initialValue; afterwards the delegate sees shifted time, e.g.
     * a delay of 100 and a play time of 250 give the delegate 150.
     */
    override fun getValueFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V)
            = if (playTimeNanos < delayNanos) initialValue else delegate.getValueFromNanos(playTimeNanos - delayNanos, initialValue, targetValue, initialVelocity)

    /**
     * Velocity stays at initialVelocity during the delay, matching the held value above.
     */
    override fun getVelocityFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V)
            = if (playTimeNanos < delayNanos) initialVelocity else delegate.getVelocityFromNanos(playTimeNanos - delayNanos, initialValue, targetValue, initialVelocity)

    override fun getDurationNanos(initialValue: V, targetValue: V, initialVelocity: V)
            = delegate.getDurationNanos(initialValue, targetValue, initialVelocity) + delayNanos
}
