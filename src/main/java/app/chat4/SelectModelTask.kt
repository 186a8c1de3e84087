/*
 * Saves the chosen chat model, then disables auto-save, both through the view model's settings.
 */
package app.chat4

import com.ixrovio.rai.data.models.ChatModel

/**
 * Changes the active chat model.
 */
internal class SelectModelTask(
    private val viewModel: HomeViewModel,
    private val model: ChatModel
) {
    suspend fun run() {
        viewModel.settings.saveChatModel(model)
        viewModel.settings.setAutoSaveEnabled(false)
    }
}
