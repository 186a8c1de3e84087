package app.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** Makes the element clickable with the theme's ripple (the default indication). */
fun Modifier.clickableWithRipple(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
