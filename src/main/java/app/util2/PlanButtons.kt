/*
 * Two button composables forward to SubscriptionComposables.ActionCard, differing in the primary
 * flag and an optional full-width modifier, and noRippleClickable delegates to tappable.
 */
package app.util2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.compose.SubscriptionComposables
import app.ui.components.tappable

// The plans list's buttons: the app's action cards, the primary one filled with the accent.

@Composable
fun PrimaryButton(text: String, onClick: () -> Unit, enabled: Boolean = true, fillWidth: Boolean = false) =
    SubscriptionComposables.ActionCard(text, onClick, if (fillWidth) Modifier.fillMaxWidth() else null, primary = true, enabled = enabled)

/**
 * Passes neither modifier nor primary, so ActionCard's defaults apply to both.
 */
@Composable
fun SecondaryButton(text: String, onClick: () -> Unit, enabled: Boolean = true) =
    SubscriptionComposables.ActionCard(text, onClick, enabled = enabled)

/**
 * Other tappable parameters keep their defaults.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = tappable(onClick = onClick)
