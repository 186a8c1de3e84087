package app.ui.util

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** A list item or button surface that runs [onClick] when tapped. */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
