// Bridges minified names to the library: members as the minified build calls them from app.settings2 — PathBuilder
// (c = moveTo, b = lineTo, a = the clockwise small arcTo with equal ellipse radii, as addRoundedRect draws its
// corners), Job.b = cancel(cause), ActivityResultLauncher.a = launch(input), and LazyListScope.item/items taking
// the ComposableLambda (Z.a_2) the minified build passes as item content; State.getValue() = value.
package app.settings2

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.graphics.vector.PathBuilder
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

internal fun PathBuilder.c(x: Float, y: Float): PathBuilder = moveTo(x, y)
internal fun PathBuilder.b(x: Float, y: Float): PathBuilder = lineTo(x, y)
internal fun PathBuilder.a(rx: Float, ry: Float, x: Float, y: Float): PathBuilder = arcTo(rx, ry, 0f, false, true, x, y)

internal fun <T> androidx.compose.runtime.State<T>.getValue(): T = value

internal fun Job.b(cause: CancellationException?) = cancel(cause)

internal fun ActivityResultLauncher<Any?>.a(input: Any?) = launch(input)

/** LazyListScope.item(key, content): the lambda runs with the item scope and the caller's composer. */
internal fun LazyListScope.item(key: Any? = null, content: ComposableLambda) =
    item(key = key) { content.invoke(this, currentComposer, 0) }

/** LazyListScope.items(count, key, contentType, itemContent) with a ComposableLambda item content. */
internal fun LazyListScope.items(count: Int, key: ((Int) -> Any)?, contentType: (Int) -> Any?, itemContent: ComposableLambda) =
    items(count, key, contentType) { index -> itemContent.invoke(this, index, currentComposer, 0) }
