/*
 * Draws a full-width, rounded, tappable box around caller content, styled from the current theme
 * palette. The selected flag picks the fill, border width and border colour together.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.email.currentTheme

/** A selectable full-width chip: the selected one is outlined in the accent and tinted. */
@Composable
fun TagChip(
    selected: Boolean,
    buttonCorner: Dp,
    contentPadding: PaddingValues,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val palette = currentTheme()
    // One shape is shared by clip and border, so the tint and the outline follow the same corners.
    val shape = RoundedCornerShape(buttonCorner)
    // Modifier order matters here: clip comes before background so the fill is rounded, and
    // clickable comes before padding so taps land on the whole chip and not only on the inset
    // content.
    Box(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (selected) palette.accent.copy(alpha = 0.12f) else palette.surface)
            .border(if (selected) 1.5.dp else 1.dp, if (selected) palette.accent else palette.border, shape)
            .clickable(onClick = onClick)
            .padding(contentPadding),
    ) {
        content()
    }
}
