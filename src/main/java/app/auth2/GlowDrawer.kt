/*
 * Draws decorative background effects as Compose modifiers, with every color read from a
 * RaiPalette field converted to a Color through toULong. signInGlows paints two faint radial glows
 * behind the content. dividerRail draws the content first and then paints a thin fading line
 * across its top edge.
 */
package app.auth2

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.RaiPalette

/* ======================= Background Canvas ======================= */

// Two big radial glows at low alpha
internal fun Modifier.signInGlows(colors: RaiPalette): Modifier = drawBehind {
    // Both glows share a radius of 45% of the larger side, so on a 1000x400 area it is 450 px and
    // each glow spills past the edges.
    val radius = size.maxDimension * 0.45f
    // The mint glow sits at 10% alpha, 20% across and 10% down; the gradient center matches the
    // circle center so the fade stays centered within the circle.
    drawCircle(
        brush = Brush.radialGradient(
            colors = listOf(Color(colors.mintFill.toULong()).copy(alpha = 0.10f), Color.Transparent),
            center = Offset(size.width * 0.20f, size.height * 0.10f),
            radius = radius
        ),
        radius = radius,
        center = Offset(size.width * 0.20f, size.height * 0.10f)
    )
    // The cyan glow mirrors the first toward the bottom-right, at 80% across and 90% down, and is
    // fainter at 7% alpha.
    drawCircle(
        brush = Brush.radialGradient(
            colors = listOf(Color(colors.cyanFill.toULong()).copy(alpha = 0.07f), Color.Transparent),
            center = Offset(size.width * 0.80f, size.height * 0.90f),
            radius = radius
        ),
        radius = radius,
        center = Offset(size.width * 0.80f, size.height * 0.90f)
    )
}

// Divider rail
internal fun Modifier.dividerRail(colors: RaiPalette): Modifier = drawWithContent {
    // Drawing the content first places the rail on top of it.
    drawContent()
    // The rail is inset by this width on both sides, so at 1080 px wide with 24dp at 72 px it
    // spans 936 px.
    val railW = 24.dp.toPx()
    // This is a 1dp line at y = 0 whose gradient bounds match the rect's x-range, fading from
    // transparent at both ends to mintGlow in the middle.
    drawRect(
        brush = Brush.horizontalGradient(
            colors = listOf(Color.Transparent, Color(colors.mintGlow.toULong()), Color.Transparent),
            startX = railW,
            endX = size.width - railW
        ),
        topLeft = Offset(railW, 0f),
        size = Size(size.width - railW * 2, 1.dp.toPx())
    )
}
