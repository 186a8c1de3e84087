package app.notifications.ui

import androidx.compose.runtime.Composable
import app.ui.compose.PrimaryButton

/** The lesser action next to a primary one: the same button, outlined rather than filled. */
@Composable
fun SecondaryButton(label: String, onClick: () -> Unit, fullWidth: Boolean = false) {
    PrimaryButton(label, onClick, emphasized = false, fullWidth = fullWidth)
}
