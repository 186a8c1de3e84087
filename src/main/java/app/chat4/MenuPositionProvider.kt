package app.chat4

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.max
import kotlin.math.min

// Places the popup 6dp under the anchor, kept horizontally inside the window.
// When it would not fit below (with `gapPx` as the threshold), it goes above
// the anchor instead, keeping at least `gapPx` plus the margin from the top.

class MenuPositionProvider(val density: Density, val gapPx: Int) : PopupPositionProvider {
    override fun calculatePosition(anchorBounds: IntRect, windowSize: IntSize, layoutDirection: LayoutDirection, popupContentSize: IntSize): IntOffset {
        val marginPx = with(density) { 8.dp.roundToPx() }
        val maxLeft = windowSize.width - with(density) { 228.dp.roundToPx() }
        // Left is clamped to at least 8dp and at most the window width minus 228dp. At density 2
        // in a 1080px window, an anchor at 700 gives 624 and one at 4 gives 16.
        val margin = max(marginPx, min(anchorBounds.left, maxLeft))
        val below = anchorBounds.bottom + with(density) { 6.dp.roundToPx() }
        // Adding gapPx lets the popup run up to gapPx past the bottom edge and still count as
        // fitting.
        val fitsBelow = below + popupContentSize.height < windowSize.height + gapPx
        // Above the anchor, the popup sits 6dp clear of it, but never higher than gapPx plus the
        // margin.
        val y = if (fitsBelow) below else maxOf(gapPx + marginPx, anchorBounds.top - popupContentSize.height - with(density) { 6.dp.roundToPx() })
        return IntOffset(margin, y)
    }
}
