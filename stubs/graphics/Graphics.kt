// Bridges made-up names to the library: graphics.Color is Compose's Color, Shapes holds RectangleShape.
package graphics

typealias Color = androidx.compose.ui.graphics.Color

object Shapes {
    val rectangle = androidx.compose.ui.graphics.RectangleShape
}
