/*
 * Saves the chosen chat model, clears the repository's model flag, then restarts the model
 * session.
 */
package app.settings

import com.ixrovio.rai.data.models.ChatModel

internal suspend fun SettingsViewModel.selectModelTask(model: ChatModel) {
    val repository = this.settingsRepository
    repository.saveChatModel(model)
    this.settingsRepository.setModelFlag(false)
    this.modelSession.restart()
}
