package app.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** Makes the element clickable with the theme's ripple (the default indication). */
fun Modifier.clickableWithRipple(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/**
 * The compiled form explicit-composer screens call: [modifier] made clickable with a ripple
 * bounded to the element ([kind] 0, e.g. a button) or unbounded ([kind] 1, e.g. a round orb or an
 * icon); a disabled element takes no clicks.
 */
@Suppress("UNUSED_PARAMETER")
fun clickableWithRipple(kind: Int, onClick: () -> Unit, composer: androidx.compose.runtime.Composer, modifier: Modifier, enabled: Boolean): Modifier =
    modifier.clickable(null, androidx.compose.material3.ripple(bounded = kind == 0), enabled, onClick = onClick)
