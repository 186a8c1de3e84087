package app.ui.email

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.settings.SettingsViewModel
import app.theme.TextStyles
import app.ui.components.appColors
import com.ixrovio.rai.data.local.entity.EmailEntity

/**
 * The synced Gmail messages stored on the device, newest first: sender, subject and snippet of
 * each. The list is read once when shown, and again after the synced count changes.
 */
@Composable
fun GmailEmailList(viewModel: SettingsViewModel) {
    val colors = appColors()
    val count = viewModel.uiState.value.gmailEmailCount
    val emails = produceState(emptyList<EmailEntity>(), count) {
        value = runCatching { viewModel.database.emailDao().getAll() }.getOrDefault(emptyList())
    }
    Column(Modifier.fillMaxWidth()) {
        if (emails.value.isEmpty()) {
            Text("No emails synced yet.", color = colors.text3, style = TextStyles.caption)
        }
        for (email in emails.value) {
            Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                Text(email.fromAddress, color = colors.text2, style = TextStyles.caption, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(email.subject, color = colors.text, style = TextStyles.body1, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(email.snippet, color = colors.text3, style = TextStyles.caption, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
