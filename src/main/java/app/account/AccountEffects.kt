package app.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.cloudkey.ChatLockContent
import app.cloudkey.CloudKeyViewModel

/**
 * Re-reads the chat-key state once when the screen using [viewModel] opens, and hosts the chat-lock dialogs that
 * the screen's Unlock and Set up actions open (openKeyDialog).
 */
@Composable
fun AccountEffects(viewModel: CloudKeyViewModel) {
    LaunchedEffect(viewModel) { viewModel.refresh() }
    ChatLockContent(viewModel)
}
