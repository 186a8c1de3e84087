package app.ui.kit

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/** The app's dialog card as the profile editor calls it: width cap in dp, height as a share of the screen. */
@Composable
fun AppDialog(
    onDismiss: () -> Unit,
    maxWidth: Int = 400,
    heightFraction: Float = 0.9f,
    contentPadding: PaddingValues = PaddingValues(24.dp),
    content: @Composable () -> Unit,
) = app.ui.components.AppDialog(onDismiss, maxWidth.dp, heightFraction, contentPadding, content = content)
