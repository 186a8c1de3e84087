package app.chat4

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.chat5.ChatViewModel
import app.chat5.ConversationPinner
import app.chat5.ConversationRenamer
import app.chat5.ConversationSyncer

/**
 * Conversation callback bound to [viewModel]. [action] 0 renames the conversation
 * (the value is the new title); 1 and any other action apply a boolean value.
 * Each launches its work in the view model's scope.
 */
class ActionHandler(
    val viewModel: ChatViewModel,
    val action: Int,
) : (String, Any?) -> Unit {

    override fun invoke(id: String, value: Any?) {
        when (action) {
            0 -> {
                // Unchecked cast: a null or non-String value throws here before anything is
                // launched.
                val title = value as String
                // Returns at once; the rename runs later and is cancelled with the view model's
                // scope.
                viewModel.viewModelScope.launch { ConversationRenamer(viewModel, id, title).run() }
            }
            1 -> {
                // Here and in the fallback branch the value must be a non-null Boolean, or the
                // cast throws.
                val flag = value as Boolean
                viewModel.viewModelScope.launch { ConversationPinner(viewModel, id, flag).run() }
            }
            else -> {
                val flag = value as Boolean
                viewModel.viewModelScope.launch { ConversationSyncer(viewModel, id, flag).run() }
            }
        }
    }
}
