package app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** [AppDialog] as the help screen calls it: onDismiss, and the width cap in dp as a plain number. */
@Composable
fun AppDialog(
    onDismiss: () -> Unit,
    maxWidth: Int,
    maxHeightFraction: Float = 0.9f,
    contentPadding: PaddingValues = PaddingValues(24.dp),
    scrollable: Boolean = false,
    content: @Composable () -> Unit,
) = AppDialog(onDismiss, maxWidth.dp, maxHeightFraction, contentPadding, scrollable = scrollable, content = content)
