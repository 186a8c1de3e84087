// Bridges minified names to the library: the renamed Compose members (Composer, ScopeUpdateScope, Modifier, Color,
// Offset, TextStyle, Density, int/float states) as the minified build calls them, kept in the callers' package app.settings2 (Kotlin extensions need it).
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.settings2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

internal fun Composer.E(): Boolean = skipping
internal fun Composer.R() = skipToGroupEnd()
internal fun Composer.W(key: Int) = startReplaceGroup(key)
@Suppress("DEPRECATION")
internal fun Composer.X(key: Int) = startReplaceableGroup(key)
internal fun Composer.Y(key: Int): Composer = startRestartGroup(key)
internal fun Composer.v(): ScopeUpdateScope? = endRestartGroup()
/** ComposerImpl.end(isNode): false ends the group W started, true ends a node. */
internal fun Composer.q(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
internal fun Composer.N(): Any? = rememberedValue()
internal fun Composer.g0(value: Any?) = updateRememberedValue(value)
internal fun Composer.h(value: Any?): Boolean = changedInstance(value)
internal fun Composer.f(value: Any?): Boolean = changed(value)
internal fun Composer.c(value: Float): Boolean = changed(value)
internal fun Composer.d(value: Int): Boolean = changed(value)
internal fun Composer.e(value: Long): Boolean = changed(value)
internal fun Composer.g(value: Boolean): Boolean = changed(value)
internal val Composer.O: Boolean get() = inserting
internal val Composer.P: Int get() = compoundKeyHash
internal fun <T> Composer.l(factory: () -> T) = createNode(factory)
internal fun Composer.j0() = useNode()
internal fun Composer.a0() = startReusableNode()
internal fun Composer.m(): CompositionLocalMap = currentCompositionLocalMap
internal fun <T> Composer.k(key: CompositionLocal<T>): T = consume(key)
internal fun Composer.T() = startDefaults()
internal fun Composer.r() = endDefaults()
internal fun Composer.C(): Boolean = defaultsInvalid

/** scope.d = block is endRestartGroup()?.updateScope(block). */
@Suppress("UNCHECKED_CAST")
internal var ScopeUpdateScope.d: Any?
    get() = null
    set(block) = updateScope(block as (Composer, Int) -> Unit)

internal fun MutableIntState.f(): Int = intValue
internal fun MutableIntState.h(value: Int) { intValue = value }
internal fun MutableFloatState.f(): Float = floatValue
internal fun MutableFloatState.h(value: Float) { floatValue = value }

internal fun Modifier.j(other: Modifier): Modifier = then(other)


internal val Color.Companion.b: Color get() = Black
internal val Color.Companion.c: Color get() = White
internal val Color.Companion.f: Color get() = Transparent
internal val Color.Companion.g: Color get() = Unspecified
/** A boxed Color's packed value. */
internal val Color.a: Long get() = value.toLong()

/** Offset statics on the packed Long: e x, f y, i plus. */
internal fun Offset.Companion.e(packed: Long): Float = j0.offsetX(packed)
internal fun Offset.Companion.f(packed: Long): Float = j0.offsetY(packed)
internal fun Offset.Companion.i(first: Long, second: Long): Long = j0.offsetPlus(first, second)

/** L0.J_2.b: TextStyle.copy as R8 cut it down (see stubs/L0/J_2.kt). */
internal fun TextStyle.Companion.b(
    style: TextStyle, color: Long, fontSize: Long, fontWeight: FontWeight?, p3: Any?, p4: Any?, letterSpacing: Long,
    p6: Any?, lineHeight: Long, p8: Any?, p9: Any?, mask: Int,
): TextStyle = L0.b(style, color, fontSize, fontWeight, p3, p4, letterSpacing, p6, lineHeight, p8, p9, mask)

/** Density: P toDp(px), i0 roundToPx(dp), q0 toPx(sp packed). */
internal fun Density.P(px: Int): Float = px.toDp().value
internal fun Density.i0(dp: Float): Int = dp.dp.roundToPx()
internal fun Density.q0(sp: Long): Float = L0.textUnit(sp).toPx()
