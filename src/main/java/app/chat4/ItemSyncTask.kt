package app.chat4

import app.download.ChatAction
import kotlinx.coroutines.CoroutineScope

/** The launch block of HomeViewModel.switchToModel, as LoadChatAction starts it: chooses the on-device [model]. */
class ItemSyncTask(val viewModel: HomeViewModel, val model: ChatAction, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.onDevice.fetchModel(model)
    }
}
