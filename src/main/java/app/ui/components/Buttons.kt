package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.TextStyles

/**
 * Clickable without a ripple that dims to 60% while pressed. [indication] is the first commit's flag, which its callers
 * pass as false (SubscriptionComposables.pressClickable's): it does not disable the element.
 */
@Suppress("UNUSED_PARAMETER")
fun Modifier.pressClickable(indication: Boolean = false, onClick: () -> Unit): Modifier = composed {
    val interaction = remember { MutableInteractionSource() }
    val pressed = interaction.collectIsPressedAsState()
    alpha(if (pressed.value) 0.6f else 1f).clickable(interaction, null, onClick = onClick)
}

/** A full-width accent button drawing [content] in a centred row. */
@Composable
fun ContentButton(onClick: () -> Unit, modifier: Modifier?, content: @Composable RowScope.() -> Unit) {
    val colors = appColors()
    val shape = RoundedCornerShape(AppDimens.buttonRadius)
    Row(
        (modifier ?: Modifier)
            .fillMaxWidth()
            .clip(shape)
            .background(colors.mint, shape)
            .pressClickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

