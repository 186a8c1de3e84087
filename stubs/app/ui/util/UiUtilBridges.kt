// Bridges minified names to the library: the renamed library members app.ui.util.UiHelpers reads with member syntax
// (Kotlin extensions must sit in the caller's package): RoundRect corner radii, TextStyle/SpanStyle/ParagraphStyle
// fields, Dp.value, ColorScheme.outlineVariant, AnnotatedString.Builder calls, node and coordinator fields, navigation
// provider and argument fields, the rememberCoroutineScope holder's scope, the effect coroutine context.
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui.util

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RememberObserver
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

private fun packCorner(radius: CornerRadius): Long =
    (radius.x.toRawBits().toLong() shl 32) or (radius.y.toRawBits().toLong() and 0xFFFFFFFFL)

/** RoundRect corner radii, packed (x high, y low): e topLeft, f topRight, g bottomRight, h bottomLeft. */
internal val RoundRect.e: Long get() = packCorner(topLeftCornerRadius)
internal val RoundRect.f: Long get() = packCorner(topRightCornerRadius)
internal val RoundRect.g: Long get() = packCorner(bottomRightCornerRadius)
internal val RoundRect.h: Long get() = packCorner(bottomLeftCornerRadius)

/** TextStyle.spanStyle (a) and paragraphStyle (b); SpanStyle.fontSize (b) and ParagraphStyle.lineHeight (c), packed. */
internal val TextStyle.a: SpanStyle get() = toSpanStyle()
internal val TextStyle.b: ParagraphStyle get() = toParagraphStyle()
internal val SpanStyle.b: Long get() = L0.packedTextUnit(fontSize)
internal val ParagraphStyle.c: Long get() = L0.packedTextUnit(lineHeight)

/** Dp.value. */
internal val Dp.h: Float get() = value

/** ColorScheme.outlineVariant (field B), packed. */
internal val ColorScheme.B: Long get() = outlineVariant.value.toLong()

/** AnnotatedString.Builder: g pushStyle, c append, e pop, f pushLink, h toAnnotatedString. */
internal fun AnnotatedString.Builder.g(style: SpanStyle): Int = pushStyle(style)
internal fun AnnotatedString.Builder.c(text: String) = append(text)
internal fun AnnotatedString.Builder.e(index: Int) = pop(index)
internal fun AnnotatedString.Builder.f(link: LinkAnnotation): Int = pushLink(link)
internal fun AnnotatedString.Builder.h(): AnnotatedString = toAnnotatedString()

/** Modifier.Node: h its delegate node, t isAttached. */
internal val Modifier.Node.h: Modifier.Node get() = node
internal val Modifier.Node.t: Boolean get() = isAttached

/** The inner coordinator: f0 its tail node, j its size packed (width high, height low), K localToRoot on packed Offsets. */
internal val LayoutCoordinates.f0: Modifier.Node get() = C0.f_2.tail(this)
internal val LayoutCoordinates.j: Long get() = (size.width.toLong() shl 32) or (size.height.toLong() and 0xFFFFFFFFL)
internal fun LayoutCoordinates.K(relative: Long): Long {
    val root = localToRoot(Offset(Float.fromBits((relative ushr 32).toInt()), Float.fromBits(relative.toInt())))
    return (root.x.toRawBits().toLong() shl 32) or (root.y.toRawBits().toLong() and 0xFFFFFFFFL)
}

/** NavController.navigatorProvider (v) and NavigatorProvider.addNavigator (a). */
internal val NavController.v: NavigatorProvider get() = navigatorProvider
internal fun NavigatorProvider.a(navigator: Navigator<*>) = addNavigator(navigator)

/** NavArgument.isNullable (b) and isDefaultValuePresent (c). */
internal val NavArgument.b: Boolean get() = isNullable
internal val NavArgument.c: Boolean get() = isDefaultValuePresent

/** The rememberCoroutineScope holder's coroutineScope (R.w_2#h). */
internal val RememberObserver.h: CoroutineScope get() = R.EffectImpls.scopeOf(this)

/** ComposerImpl.parentContext (b) read for its effectCoroutineContext (h()), which applyCoroutineContext hands on. */
internal val Composer.b: Composer get() = this
internal fun Composer.h(): CoroutineContext = applyCoroutineContext

/** k0.q_2.z on a packed color: Color.toArgb(). */
internal fun k0.q_2.z(color: Long): Int = androidx.compose.ui.graphics.Color(color.toULong()).toArgb()
