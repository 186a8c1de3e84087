// Bridges minified names to the library: O.H_2 is material3's ScaffoldKt; field a = FabSpacing (16.dp, as Float), a(...)
// = Scaffold(modifier, topBar, bottomBar, snackbarHost, floatingActionButton, floatingActionButtonPosition,
// containerColor, contentColor, contentWindowInsets, content) with R8's explicit arguments: slots come as composable
// lambdas taking (Composer, Int) (null is an empty slot), colors packed as Long (contentColor 0 means the default
// contentColorFor(containerColor)), null insets the default.
package O

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object H_2 {
    @JvmField
    val a: Float = 16f

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(
        modifier: Modifier?,
        topBar: Any?,
        bottomBar: Any?,
        snackbarHost: Any?,
        floatingActionButton: Any?,
        floatingActionButtonPosition: Int,
        containerColor: Long,
        contentColor: Long,
        contentWindowInsets: WindowInsets?,
        content: Any,
        composer: Composer,
        changed: Int,
    ) {
        // A ComposableLambda implements Function2..Function21, so Kotlin's arity-checked function-type cast only accepts it
        // as Function2: three-argument calls go through the ComposableLambda itself.
        fun slot(block: Any?): @Composable () -> Unit = { (block as? (Composer, Int) -> Any?)?.invoke(currentComposer, 0) }
        val body: @Composable () -> Unit = {
            val container = Color(containerColor.toULong())
            Scaffold(
                modifier = modifier ?: Modifier,
                topBar = slot(topBar),
                bottomBar = slot(bottomBar),
                snackbarHost = slot(snackbarHost),
                floatingActionButton = slot(floatingActionButton),
                floatingActionButtonPosition = when (floatingActionButtonPosition) {
                    0 -> FabPosition.Start
                    1 -> FabPosition.Center
                    3 -> FabPosition.EndOverlay
                    else -> FabPosition.End
                },
                containerColor = container,
                contentColor = if (contentColor == 0L) contentColorFor(container) else Color(contentColor.toULong()),
                contentWindowInsets = contentWindowInsets ?: ScaffoldDefaults.contentWindowInsets,
                content = { padding: PaddingValues ->
                    if (content is ComposableLambda) {
                        content.invoke(padding, currentComposer, 0)
                    } else {
                        (content as (PaddingValues, Composer, Int) -> Any?)(padding, currentComposer, 0)
                    }
                },
            )
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
