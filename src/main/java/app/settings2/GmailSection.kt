package app.settings2

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.chat2.GmailAuthManager
import app.settings.SettingsUiState
import app.settings.SettingsViewModel
import app.settings.syncGmailEmails
import app.theme.RaiPalette
import app.theme.TextStyles
import app.ui.components.appColors
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// The pieces GmailSectionContent and LegalDocLink draw with, and the Gmail actions they start.

/** The palette's main and secondary text colours. */
val RaiPalette.primaryText: Color get() = Color(text.toULong())
val RaiPalette.secondaryText: Color get() = Color(text2.toULong())

/** The label of the "Connect Gmail" button. */
val ConnectGmailButtonContent: @Composable RowScope.() -> Unit = {
    Text("Connect Gmail", color = appColors().onAccent, style = TextStyles.label2)
}

/** The small spinner the sync button shows while syncing. */
val SyncingIndicator: @Composable () -> Unit = {
    CircularProgressIndicator(Modifier.size(14.dp), color = appColors().text2, strokeWidth = 2.dp)
}

/** The synced counts, and the switch that shows or hides the list of synced emails (ComposeToggleContent kind 0). */
@Composable
fun GmailEmailDetails(viewModel: SettingsViewModel, uiState: MutableState<SettingsUiState>) {
    val colors = appColors()
    val state = uiState.value
    Text("${state.gmailEmailCount} emails from ${state.gmailUniqueSendersCount} senders stored on this device.",
        color = colors.text2, style = TextStyles.caption)
    Spacer(Modifier.height(6.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("Show emails", Modifier.weight(1f), color = colors.text, style = TextStyles.caption)
        @Suppress("UNCHECKED_CAST")
        (ComposeToggleContent(viewModel, uiState, 0) as (Composer, Int) -> Any?)(currentComposer, 0)
    }
}

/** Starts the Google sign-in that grants Gmail access; its result comes back to [launcher]'s caller. */
internal fun SettingsViewModel.connectGmail(launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(GmailAuthManager(application).signInClient.signInIntent)
}

/**
 * Syncs the latest 50 Gmail messages through the first commit's syncGmailEmails (its progress, outcome, counts and
 * consent prompt go into the Gmail state), then reloads the sender count the pane shows beside them.
 */
internal fun SettingsViewModel.syncGmail() {
    viewModelScope.launch {
        syncGmailEmails()
        val senders = database.emailDao().getUniqueSendersCount()
        settingsState.update { it.copy(gmailUniqueSendersCount = senders) }
    }
}
