package app.account

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.cloudkey.CloudKeyViewModel

/** Re-reads the chat-key state once when the screen using [viewModel] opens. */
@Composable
fun AccountEffects(viewModel: CloudKeyViewModel) {
    LaunchedEffect(viewModel) { viewModel.refresh() }
}
