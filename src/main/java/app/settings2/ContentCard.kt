package app.settings2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.appColors

/** A full-width card on the surface colour with a [borderWidth] px border of [borderColor]. */
@Composable
fun ContentCard(
    radius: Dp,
    borderColor: Color,
    borderWidth: Int,
    contentPadding: PaddingValues,
    content: @Composable () -> Unit,
) {
    val shape = RoundedCornerShape(radius)
    Box(
        Modifier.fillMaxWidth().clip(shape).background(appColors().surface, shape)
            .border(borderWidth.dp, borderColor, shape).padding(contentPadding),
    ) { content() }
}
