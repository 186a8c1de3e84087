package app.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** Clickable with the theme's default indication, which also shows the hover and press states. */
fun Modifier.hoverClickable(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
