@file:JvmName("MonoStyle")

package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

/** [style] in the monospace family (TextStyles.mono). */
fun monospace(style: TextStyle): TextStyle = style.copy(fontFamily = FontFamily.Monospace)
