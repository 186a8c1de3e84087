package app.chat4

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * The main chat screen (the "chat" destinations of MainNavContent). [host] is the chat view model;
 * when null, the one of the current navigation entry is taken from the app's Hilt graph. The top bar
 * offers Conversations, New chat and Settings; below it the conversation's messages, the reply being
 * streamed, an error line, and the app's input bar (ChatInputBar: send, stop, web search, effort, the
 * RAI Free gate; projects and settings from its menu). The remaining navigation callbacks are taken in
 * the order MainNavContent passes them and are not used here.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun renderChatScreen(
    host: ChatViewModel2?,
    onSettings: () -> Any?,
    onBack: () -> Any?,
    onSelectConversation: (String) -> Unit,
    onNewChat: () -> Any?,
    onConversations: () -> Any?,
    onScheduled: () -> Any?,
    onLibrary: () -> Any?,
    onProjects: () -> Any?,
    onOnDevice: () -> Any?,
    onSelectProject: (String) -> Unit,
    onProjectEdit: () -> Any?,
    onSelectItem: (String) -> Unit,
    onNotifications: () -> Any?,
    onSubscription: () -> Any?,
    onHelp: () -> Any?,
    onSettingsAction: () -> Any?,
    onTemplates: () -> Any?,
) {
    val vm = host ?: hiltViewModel<ChatViewModel2>()
    val state by vm.uiStateFlow.collectAsState()
    var input by remember { mutableStateOf("") }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { onConversations() }) { Text("Conversations") }
            TextButton(onClick = { onNewChat() }) { Text("New chat") }
            TextButton(onClick = { onSettings() }) { Text("Settings") }
        }
        LazyColumn(Modifier.weight(1f).fillMaxWidth().padding(horizontal = 12.dp)) {
            items(state.messages, key = { it.id }) { m ->
                Text("${m.role}: ${m.content}", Modifier.padding(vertical = 4.dp))
            }
            val streaming = state.streamingMessage
            if (state.isStreaming && streaming != null) {
                item { Text("assistant: $streaming", Modifier.padding(vertical = 4.dp)) }
            }
        }
        state.error?.let { Text(it, Modifier.padding(horizontal = 12.dp)) }
        ChatInputBar(
            text = input, onTextChange = { input = it },
            isStreaming = state.isStreaming, canSend = input.isNotBlank(),
            onSend = { if (vm.sendMessage(input)) input = "" },
            onStop = { vm.stopGeneration() }, onVoice = {},
            onProjects = { onProjects() }, onSettings = { onSettings() },
        )
    }
}

/** Sets a screen flag (a dialog or menu shown, for example) to [value]. */
fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * The "/clear" command of the chat input (settings2.MessageSendAction): starts a fresh, empty chat
 * window through [onNewChat] and empties the input that held the command. The caller has already
 * checked that no edit is in progress and nothing is attached; [context] and [uiState] come with
 * its call and are not needed here.
 */
@Suppress("UNUSED_PARAMETER")
fun clearChat(context: Context, onNewChat: () -> Any?, uiState: MutableState<*>, input: MutableState<String>) {
    input.value = ""
    onNewChat()
}
