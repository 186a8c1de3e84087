// Bridges minified names to the library: W0.g_2(v) boxes androidx.compose.ui.text.style.TextAlign from its packed
// value (1 Left, 2 Right, 3 Center, 4 Justify, 5 Start, 6 End).
package W0

import androidx.compose.ui.text.style.TextAlign

fun g_2(value: Int): TextAlign = TextAlign.values()[value - 1]
