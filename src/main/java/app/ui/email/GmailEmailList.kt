package app.ui.email

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.settings.SettingsViewModel
import app.settings2.ChatLoadCoroutine
import app.settings2.UiLambda
import app.theme.LocalRaiPalette
import com.ixrovio.rai.data.local.entity.EmailEntity
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/**
 * The synced Gmail messages stored on the device, drawn by the first commit's list body (UiLambda
 * selector 0: "No emails synced yet.", then each sender's header and its subjects with their dates).
 * The list is read once when shown, and again after the synced count changes.
 */
@Composable
fun GmailEmailList(viewModel: SettingsViewModel) {
    val palette = LocalRaiPalette.current.raw
    val count = viewModel.uiState.value.gmailEmailCount
    val emails = remember { mutableStateOf(emptyList<EmailEntity>()) }
    // The first commit's loader: ChatLoadCoroutine starts loadEmails in the view model's scope, which fills emails.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(count, block = ChatLoadCoroutine(viewModel, emails, null) as suspend CoroutineScope.() -> Unit)
    val bySender = remember(emails.value) { emails.value.groupBy { it.fromAddress }.toSortedMap() }
    val dateFormat = remember { SimpleDateFormat("MMM d", Locale.getDefault()) }
    // The settings pane scrolls, so the lazy list gets a bounded height inside it.
    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 360.dp)) {
        UiLambda(bySender, palette, emails, dateFormat, 0)(this)
    }
}
