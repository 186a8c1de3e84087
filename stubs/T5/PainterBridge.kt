// Bridges minified names to the library: BitmapPainter for T5.c_2.a (its Kotlin constructor takes inline-class
// arguments Java cannot pass).
@file:JvmName("PainterBridge")
package T5

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter

fun bitmapPainter(image: ImageBitmap): Painter = BitmapPainter(image)
