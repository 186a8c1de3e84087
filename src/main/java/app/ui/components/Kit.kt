package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.AppDimens
import app.theme.AppPalette
import app.theme.LocalRaiPalette

/** A coloured glow around [shape]: a shadow of [radius] whose light is [color]. */
fun Modifier.glow(color: Color, radius: Dp, shape: Shape): Modifier =
    shadow(radius, shape, clip = false, ambientColor = color, spotColor = color)

/** Clickable without a ripple; [enabled] false ignores taps. */
fun Modifier.tappable(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    clickable(remember { MutableInteractionSource() }, null, enabled = enabled, onClick = onClick)
}

@Composable
fun appColors(): AppPalette = LocalRaiPalette.current

/** A rounded square box; checked fills with the accent and shows a tick. */
@Composable
fun RaiCheckbox(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    val p = appColors()
    val shape = RoundedCornerShape(AppDimens.radiusSmall)
    Box(
        modifier
            .size(20.dp)
            .clip(shape)
            .background(if (checked) p.mint else p.fieldBackground, shape)
            .border(1.dp, if (checked) p.mint else p.border2, shape)
            .tappable { onCheckedChange(!checked) },
        contentAlignment = Alignment.Center,
    ) {
        if (checked) Icon(Icons.Filled.Check, null, Modifier.size(14.dp), tint = p.onAccent)
    }
}

/** A one-pixel divider in the palette's border colour. */
@Composable
fun SettingsDivider(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxWidth().height(1.dp).background(appColors().divider))
}

/**
 * The app's dialog card: the palette's surface, rounded, at most [maxWidth] wide and
 * [maxHeightFraction] of the screen tall. A dialog that is not [dismissible] ignores back and
 * outside taps; [scrollable] content scrolls when taller than the card; [fillHeight] makes the card
 * take that whole height.
 */
@Composable
fun AppDialog(
    onDismissRequest: () -> Unit,
    maxWidth: Dp = 400.dp,
    maxHeightFraction: Float = 0.9f,
    contentPadding: PaddingValues = PaddingValues(24.dp),
    dismissible: Boolean = true,
    scrollable: Boolean = false,
    fillHeight: Boolean = false,
    content: @Composable () -> Unit,
) {
    val p = appColors()
    val shape = RoundedCornerShape(AppDimens.cardRadius)
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    Dialog(
        onDismissRequest = { if (dismissible) onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = dismissible,
            dismissOnClickOutside = dismissible,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // A column: the help dialog's tips stand one under another.
        Column(
            Modifier
                .padding(16.dp)
                .widthIn(max = maxWidth)
                .then(if (fillHeight) Modifier.height(screenHeight * maxHeightFraction) else Modifier.heightIn(max = screenHeight * maxHeightFraction))
                .clip(shape)
                .background(p.surface, shape)
                .border(1.dp, p.border, shape)
                .then(if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier)
                .padding(contentPadding),
        ) {
            content()
        }
    }
}
