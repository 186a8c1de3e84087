package app.settings2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The profile card's frame: the first commit's SettingsCard, with a [borderWidth] dp border of [borderColor]. */
@Composable
fun ContentCard(
    radius: Dp,
    borderColor: Color,
    borderWidth: Int,
    contentPadding: PaddingValues,
    content: @Composable () -> Unit,
) = SettingsCard(cornerRadius = radius, borderColor = borderColor, borderWidth = borderWidth.dp, contentPadding = contentPadding) { content() }
