/*
 * Computes a popup position from the layout's current position provider and parent layout
 * direction, using fixed anchor bounds and sizes, and stores it in a shared long reference each
 * time it is invoked.
 */
package popup

import kotlin.jvm.internal.Ref
import ui.unit.IntRect

/**
 * Helper class for calculating popup position.
 */
internal class PopupPositionUpdater(
    private val outPosition: Ref.LongRef,
    private val layout: PopupLayout,
    private val anchorBounds: IntRect,
    private val windowSize: Long,
    private val popupSize: Long,
) : () -> Unit {
    override fun invoke() {
        val positionProvider = layout.positionProvider
        val layoutDirection = layout.parentLayoutDirection
        val calculatedPosition = positionProvider.calculatePosition(
            anchorBounds = anchorBounds,
            windowSize = windowSize,
            layoutDirection = layoutDirection,
            popupContentSize = popupSize,
        )

        // Invoke returns Unit, so callers must read the position from outPosition after running
        // it.
        outPosition.element = calculatedPosition
    }
}
