package app.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** Makes the element clickable with the theme's ripple (the default indication). */
fun Modifier.clickableWithRipple(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/**
 * The compiled form explicit-composer screens call: SubscriptionComposables.clickableWithRipple, whose [kind] 1 (the
 * dictate orb) takes clicks whatever [enabled] says.
 */
@Suppress("UNUSED_PARAMETER")
fun clickableWithRipple(kind: Int, onClick: () -> Unit, composer: androidx.compose.runtime.Composer, modifier: Modifier, enabled: Boolean): Modifier =
    SubscriptionComposables.clickableWithRipple(kind, onClick, modifier, enabled)
