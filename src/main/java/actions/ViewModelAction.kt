package actions

import androidx.lifecycle.viewModelScope
import app.chat4.ChatViewModel2
import app.chat4.RenameConversationTask
import com.ixrovio.rai.data.models.ConversationEntity
import kotlinx.coroutines.launch

/** Kind 4: the sidebar's rename dialog gives [chat] its new title through the chat view model. */
class ViewModelAction(private val viewModel: ChatViewModel2, private val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(chat: Any?, title: Any?) {
        viewModel.viewModelScope.launch { RenameConversationTask(viewModel, (chat as ConversationEntity).id, title as String).run() }
    }
}
