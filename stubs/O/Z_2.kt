// Bridges minified names to the library: O.Z_2(...) is material3 Typography's $default constructor as R8 cut it down to
// the seven styles the app gives (titleLarge, titleMedium, bodyLarge, bodyMedium, bodySmall, labelLarge, labelSmall) and
// the mask (15-style numbering; a set bit keeps material3's default). Java cannot call the synthetic constructor.
@file:JvmName("Z_2")

package O

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle

fun create(
    titleLarge: TextStyle,
    titleMedium: TextStyle,
    bodyLarge: TextStyle,
    bodyMedium: TextStyle,
    bodySmall: TextStyle,
    labelLarge: TextStyle,
    labelSmall: TextStyle,
    mask: Int,
): Typography {
    fun given(bit: Int) = mask and (1 shl bit) == 0
    val base = Typography()
    return base.copy(
        titleLarge = if (given(6)) titleLarge else base.titleLarge,
        titleMedium = if (given(7)) titleMedium else base.titleMedium,
        bodyLarge = if (given(9)) bodyLarge else base.bodyLarge,
        bodyMedium = if (given(10)) bodyMedium else base.bodyMedium,
        bodySmall = if (given(11)) bodySmall else base.bodySmall,
        labelLarge = if (given(12)) labelLarge else base.labelLarge,
        labelSmall = if (given(14)) labelSmall else base.labelSmall,
    )
}
