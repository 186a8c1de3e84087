/*
 * Describes a spring by damping ratio, stiffness and an optional visibility threshold, and turns
 * it into a SpringAnimation over the converter's vector type.
 */
package app.animation

import app.spring.SpringAnimation

class SpringSpec<T>(
    val dampingRatio: Float = 1.0f,
    val stiffness: Float = 1500.0f,
    val visibilityThreshold: T? = null,
) : AnimationSpec<T> {
    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<T, V>): Animation<V> {
        // The threshold is converted to vector form only when it is set; a null threshold stays
        // null.
        val threshold: V? = visibilityThreshold?.let { converter.convertToVector(it) }
        return SpringAnimation(dampingRatio, stiffness, threshold)
    }

    override fun equals(other: Any?): Boolean =
        other is SpringSpec<*> &&
            other.dampingRatio == dampingRatio &&
            other.stiffness == stiffness &&
            other.visibilityThreshold == visibilityThreshold

    /**
     * Combines threshold, damping ratio and stiffness with multiplier 31, and a null threshold
     * contributes 0.
     */
    override fun hashCode(): Int =
        ((visibilityThreshold?.hashCode() ?: 0) * 31 + dampingRatio.hashCode()) * 31 + stiffness.hashCode()
}
