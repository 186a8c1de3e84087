package app.chat4

import android.content.Context
import androidx.compose.runtime.MutableState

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
