/*
 * Asks the relay API whether the free model is allowed and stores the answer in the repository. If
 * it is not allowed and the selected model is RAI_FREE, the saved model is switched to DEFAULT.
 * Each step has its own try block, and any exception silently ends the task.
 */
package app.settings

import app.chat2.DataStoreProvider
import app.helpers.AppHelpers
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.FreeModelResponse
import kotlinx.coroutines.flow.first

internal suspend fun SettingsViewModel.observeUsageTask() {
    val freeModelResponse: FreeModelResponse
    try {
        val api = this.relayApiService
        freeModelResponse = api.freeModel()
    } catch (e: Exception) {
        e.message
        return
    }

    // This only runs after the API call succeeds; a failure above returns before availability is
    // stored.
    try {
        val repository = this.settingsRepository
        val allowed = freeModelResponse.allowed
        AppHelpers.awaitModelState(DataStoreProvider.getDataStore2(repository.appContext)) { repository.setClaudeAvailable(allowed) }
    } catch (e: Exception) {
        e.message
        return
    }

    val selectedModel: Any?
    try {
        val stillAllowed = freeModelResponse.allowed
        // If the free model is allowed, nothing else needs to change, so the task ends here.
        if (!stillAllowed) {
            val modelFlow = this.settingsRepository.pricingFlow
            // Only the first value of pricingFlow is read; the call suspends until one is emitted.
            selectedModel = modelFlow.first()
        } else {
            return
        }
    } catch (e: Exception) {
        e.message
        return
    }

    // Falls back to the default model once the free model is no longer allowed.
    try {
        if (selectedModel != ChatModel.RAI_FREE) {
            return
        }
        val model = ChatModel.DEFAULT
        settingsRepository.saveChatModel(model)
    } catch (e: Exception) {
        e.message
    }
}
