// Bridges minified names to the library: k0.h_2 is Compose's ImageBitmap, made from an Android Bitmap.
package k0

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

typealias h_2 = ImageBitmap

fun h_2(bitmap: Bitmap): ImageBitmap = bitmap.asImageBitmap()
