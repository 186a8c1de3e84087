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

    companion object {
        /**
         * The chat body's chat-lock dialogs (RecoveryFlowKt.ChatLockContent on [cloudKey]), held back while a reply is
         * generating or a message is edited ([busy]). Explicit-composer form.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
        fun bind(cloudKey: app.cloudkey.CloudKeyViewModel, busy: Boolean, modifier: Any?, onDone: Any?, composer: androidx.compose.runtime.Composer, changed: Int) {
            val body: @androidx.compose.runtime.Composable () -> Unit = { if (!busy) app.cloudkey.ChatLockContent(cloudKey) }
            (body as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 1)
        }
    }
}
