package app.notifications.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import app.ui.email.currentTheme

/** The setup's first page: what the notification manager does, in the steps that follow. */
@Composable
fun ProgressIndicator() {
    val palette = currentTheme()
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("RAI holds back the notifications that can wait and tells you about them in a report.", color = palette.text, style = TextStyles.body1)
        Text("1. Allow access", color = palette.text2, style = TextStyles.body2)
        Text("2. Pick the model that writes reports", color = palette.text2, style = TextStyles.body2)
        Text("3. Choose how notifications are held", color = palette.text2, style = TextStyles.body2)
    }
}
