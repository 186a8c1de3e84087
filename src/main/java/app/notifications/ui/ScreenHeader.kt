package app.notifications.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import app.ui.email.currentTheme

/** A screen's top bar: a back arrow that calls [onBack] and the [title]. */
@Composable
fun ScreenHeader(title: String, onBack: () -> Unit) {
    val palette = currentTheme()
    Row(
        Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 8.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("\u2190", Modifier.clickable(onClick = onBack).padding(8.dp), color = palette.text, style = TextStyles.title2)
        Text(title, Modifier.padding(start = 4.dp), color = palette.text, style = TextStyles.title2)
    }
}
