package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import app.ui.email.currentTheme

/**
 * The main action button: filled with the accent when [emphasized], else outlined on the surface;
 * [fullWidth] stretches it across its parent.
 */
@Composable
fun PrimaryButton(label: String, onClick: () -> Unit, emphasized: Boolean = true, fullWidth: Boolean = false) {
    val palette = currentTheme()
    val shape = RoundedCornerShape(12.dp)
    Box(
        (if (fullWidth) Modifier.fillMaxWidth() else Modifier)
            .clip(shape)
            .background(if (emphasized) palette.accent else palette.surface)
            .border(1.dp, if (emphasized) palette.accent else palette.border, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 13.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = if (emphasized) palette.onAccent else palette.text, style = TextStyles.button)
    }
}
