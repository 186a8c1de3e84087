package app.work

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/**
 * The chat screen's side margins on wide screens: beyond 600dp of width, [landscape] (landscape) or [portrait]
 * of the width less [minimum] on each side; [extra] more below. Phones keep their layout.
 */
fun Modifier.g(landscape: Float, portrait: Float, minimum: Float = 0f, extra: Float = 0f): Modifier = composed {
    val config = LocalConfiguration.current
    val width = config.screenWidthDp
    if (width <= 600) this else {
        val fraction = if (width > config.screenHeightDp) landscape else portrait
        val side = ((width * fraction) / 2f - minimum).coerceAtLeast(0f)
        padding(start = side.dp, end = side.dp, bottom = extra.dp)
    }
}
