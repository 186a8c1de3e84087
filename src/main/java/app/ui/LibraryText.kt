package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import app.theme.LocalRaiPalette
import app.theme.TextStyles
import app.ui.components.tappable

/** Small uppercase heading over a sheet. */
@Composable
fun Caption(text: String) {
    Text(text.uppercase(), color = LocalRaiPalette.current.text3, style = TextStyles.overline)
}

/** A sheet's title or status line. */
@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, color = LocalRaiPalette.current.text, style = TextStyles.title2)
}

/** Close ("X") button in the top end corner of the enclosing Box. */
@Composable
fun androidx.compose.foundation.layout.BoxScope.CloseButton(onClick: () -> Unit) {
    Box(
        Modifier.align(Alignment.TopEnd).padding(12.dp).size(36.dp).tappable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(Icons.Default.Close, "Close", Modifier.size(18.dp), tint = LocalRaiPalette.current.text2)
    }
}
