package app.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppPalette
import app.theme.LocalRaiPalette

@Composable
fun raiPalette(): AppPalette = LocalRaiPalette.current

/** [AppDialog] whose card takes the full [maxHeightFraction] of the screen when [fixedHeight]. */
@Composable
fun AppDialog(
    onDismissRequest: () -> Unit,
    maxWidth: Dp = 400.dp,
    maxHeightFraction: Float = 0.9f,
    fixedHeight: Boolean,
    contentPadding: PaddingValues = PaddingValues(24.dp),
    content: @Composable () -> Unit,
) = AppDialog(onDismissRequest, maxWidth, maxHeightFraction, contentPadding, scrollable = true, fillHeight = fixedHeight, content = content)

/** A title, a message and Cancel / [confirmLabel]; [destructive] draws the confirm label in the danger colour. */
@Composable
fun ConfirmDialog(
    title: String,
    message: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    destructive: Boolean = false,
) = app.ui.email.EmailComposables.ConfirmDialog(title, message, confirmLabel, onConfirm, onDismiss, destructive)
