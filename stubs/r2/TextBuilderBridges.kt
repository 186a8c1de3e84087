// Bridges minified names to the library: AnnotatedString.Builder's members as the minified build calls them (c = append,
// g = pushStyle, e = pop(index), h = toAnnotatedString), kept in the callers' package r2.
package r2

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

internal fun AnnotatedString.Builder.c(text: String) = append(text)
internal fun AnnotatedString.Builder.g(style: SpanStyle): Int = pushStyle(style)
internal fun AnnotatedString.Builder.e(index: Int) = pop(index)
internal fun AnnotatedString.Builder.h(): AnnotatedString = toAnnotatedString()
