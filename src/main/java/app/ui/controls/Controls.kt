package app.ui.controls

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.ui.components.RoundedTextField
import app.ui.components.tappable
import app.ui.compose.SubscriptionComposables

/** A rounded text field with a [placeholder], on [containerColor]. */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    placeholder: String,
    textStyle: TextStyle,
    maxLines: Int,
    containerColor: Color,
    contentPadding: PaddingValues,
) = RoundedTextField(
    value, onValueChange, modifier, placeholder, textStyle,
    maxLines = maxLines, backgroundColor = containerColor, contentPadding = contentPadding,
)

/** The accent pill button; a disabled one ignores taps. */
@Composable
fun PillButton(text: String, onClick: () -> Unit, enabled: Boolean = true) =
    SubscriptionComposables.ActionCard(text, onClick, primary = true, enabled = enabled)

/** Clickable without a ripple. */
fun Modifier.plainClickable(onClick: () -> Unit): Modifier = tappable(onClick = onClick)
