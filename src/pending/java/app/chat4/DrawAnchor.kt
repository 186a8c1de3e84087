package app.chat4

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/** One stroke of a sketch: its points in drawing order, its colour and its width. */
data class DrawAnchor(
    val items: List<Offset>,
    val color: Color,
    val width: Float,
)
