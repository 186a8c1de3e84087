// Bridges minified names to the library: LayoutWeightElement(weight, fill) as the minified code builds it directly (the
// class is internal to Kotlin; C/LayoutWeights.java makes it).
package C

import androidx.compose.ui.Modifier

fun LayoutWeightElement(weight: Float, fill: Boolean): Modifier = LayoutWeights.element(weight, fill)
