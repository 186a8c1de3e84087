package app.chat4

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * One stroke of a sketch: its colour, its width and its points in drawing order. The drag gesture
 * (ModelPickerLoader) adds points while the finger moves. An eraser stroke paints the canvas's
 * white, so the canvas and the exported JPEG (ChatMenuActions kind 3) both show it erased.
 */
class SketchStroke(color: Color, val width: Float, val eraser: Boolean) {
    val color: Color = if (eraser) Color.White else color
    val items: MutableList<Offset> = ArrayList()
}
