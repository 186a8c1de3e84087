package app.ui.progress

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** An indeterminate ring of [size] in [color] over a [trackColor] track. */
@Composable
fun LoadingSpinner(size: Dp, color: Color, trackColor: Color) =
    CircularProgressIndicator(Modifier.size(size), color = color, strokeWidth = (size.value / 7f).coerceAtLeast(1.5f).dp, trackColor = trackColor)
