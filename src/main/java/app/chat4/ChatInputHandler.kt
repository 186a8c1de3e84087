package app.chat4

import kotlinx.coroutines.flow.update

/**
 * Text callback. 0 sends with a null second argument, 1 toggles the composer mode, 2 submits a
 * title edit, and any other value calls ask.
 */
class ChatInputHandler(
    val viewModel: ChatViewModel2,
    val action: Int
) : (String) -> Unit {
    override fun invoke(p1: String) {
        when (action) {
            0 -> viewModel.sendMessage(p1)
            1 -> viewModel.uiState.update { current ->
                // Choosing the active mode again switches back to "chat"
                current.copy(composerMode = if (current.composerMode == p1) "chat" else p1)
            }
            2 -> viewModel.submitAutoTitleEdit(p1)
            else -> viewModel.ask(p1)
        }
    }
}
