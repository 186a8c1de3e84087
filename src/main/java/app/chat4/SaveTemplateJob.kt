package app.chat4

import app.billing.Template
import app.chat2.SingletonD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Save a template to the user's library and report the outcome as the chat's notice (shown as a toast).
 */
class SaveTemplateJob(
    private val viewModel: ChatViewModel2,
    private val title: String,
    private val content: String,
) {


    suspend operator fun invoke(scope: CoroutineScope) {
        // Saving requires unlocked chats (SingletonD); otherwise only the notice is set and nothing
        // is saved.
        if (viewModel.cloudHistory.encryptionStateFlow.value !is SingletonD) { updateStatus("Unlock your chats to save templates."); return }
        // Any thrown error, cancellation included, counts as false and shows the failure message.
        val ok = runCatching {
            viewModel.memoryStore.saveTemplate(
                Template("", title, content)
            )
        }.getOrDefault(false)
        updateStatus(if (ok) "Template saved. Type / to use it." else "Could not save the template.")
    }

    private fun updateStatus(message: String) {
        viewModel.uiState.update { it.copy(notice = message) }
    }
}
