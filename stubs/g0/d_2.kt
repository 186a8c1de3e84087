// Bridges minified names to the library: g0.d_2 is androidx.compose.ui.draganddrop.DragAndDropModifierNode.
package g0

typealias d_2 = androidx.compose.ui.draganddrop.DragAndDropModifierNode
