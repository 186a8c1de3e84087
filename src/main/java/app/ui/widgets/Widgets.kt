/*
 * Generic widgets: a rounded card modifier, a tap modifier, the app's switch and a picker chip.
 * The switch forwards to SubscriptionComposables.ToggleSwitch, and the chip reads currentTheme()
 * from the email package for its colours.
 */
package app.ui.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import app.ui.compose.SubscriptionComposables
import app.ui.email.currentTheme

/** A rounded card of [color] behind [modifier]'s content, padded at the sides. */
fun surfaceCard(color: Color, modifier: Modifier): Modifier =
    modifier.clip(RoundedCornerShape(14.dp)).background(color).padding(horizontal = 14.dp)

/** Makes the element tappable. */
fun Modifier.pressable(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/** The app's switch. */
@Composable
fun RaiSwitch(checked: Boolean, onChange: (Boolean) -> Unit, enabled: Boolean = true) {
    // Passes checked, onChange and enabled through, with null as the switch's third argument.
    SubscriptionComposables.ToggleSwitch(checked, onChange, null, enabled)
}

/** A chip showing the current [value] of a picker; tapping it opens the picker. */
@Composable
fun PickerChip(value: String, onClick: () -> Unit, width: Dp = 110.dp) {
    val palette = currentTheme()
    val shape = RoundedCornerShape(10.dp)
    // The fixed width, 110dp by default, keeps chips the same size whatever value they show; the
    // border uses the clip's shape, so the outline follows the rounded corners.
    Box(
        Modifier.width(width).clip(shape).background(palette.surface2).border(1.dp, palette.border, shape)
            .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The value is centred in the chip and no maxLines is set, so a long value wraps inside
        // the fixed width.
        Text(value, color = palette.text, style = TextStyles.label)
    }
}
