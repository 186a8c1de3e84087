package app.ui.interaction

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** An interaction source for a clickable and whether it is pressed right now (read as `val (source, pressed)`). */
@Composable
fun rememberPressInteraction(): Pair<MutableInteractionSource, Boolean> {
    val source = remember { MutableInteractionSource() }
    return source to source.collectIsPressedAsState().value
}
