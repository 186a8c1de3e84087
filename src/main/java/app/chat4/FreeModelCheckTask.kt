package app.chat4

import app.chat2.DataStoreProvider
import app.chat2.SaveBooleanPrefActionT
import app.helpers.AppHelpers
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.FreeModelResponse
import kotlinx.coroutines.flow.first

/**
 * Asks the relay whether the free model is allowed and stores that flag.
 * If it is not allowed and the free model is selected, switches to the default model.
 */
internal class FreeModelCheckTask(
    private val viewModel: HomeViewModel
) {
    suspend fun run() {
        try {
            val resp: FreeModelResponse = viewModel.relay.freeModel()
            AppHelpers.awaitModelState(
                DataStoreProvider.getDataStore2(viewModel.settings.appContext),
                SaveBooleanPrefActionT(resp.allowed, null)
            )

            // When the free model is allowed, nothing else changes; the flag was already saved
            // above.
            if (resp.allowed) return

            // Only a user whose current selection is the free model gets moved to the default; any
            // other selection is left alone.
            if (viewModel.settings.modelFlow.first() != ChatModel.RAI_FREE) return

            viewModel.settings.saveChatModel(ChatModel.DEFAULT)
        } catch (e: Exception) {
            e.message
        }
    }
}
