package app.chat4

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.chat2.FollowUpSet
import com.ixrovio.rai.data.models.MessageEntity

internal class MessageListBuilder(
    private val showActions: Boolean,
    private val showFollowUps: Boolean,
    private val followUps: FollowUpSet?,
    private val message: MessageEntity?,
    private val showCompare: Boolean,
    private val showRegenerate: Boolean,
    private val messagesState: MutableState<ChatUiState>,
    private val selectionState: MutableState<*>,
    private val chatViewModel: ChatViewModel2,
    private val onAction: (MessageEntity) -> Unit,
    private val loadingState: MutableState<*>,
    private val streamState: MutableState<*>
) : (LazyListScope) -> Unit {
    override fun invoke(LazyColumn: LazyListScope) {
        val messages = messagesState.value.messages
        // Keying by message id keeps each row's state when messages are inserted or removed.
        LazyColumn.items(messages, key = { it.id }) { entry ->
            MessageListItem(
                entry,
                selectionState,
                chatViewModel,
                onAction,
                showFollowUps,
                followUps,
                message,
                showActions,
                showRegenerate,
                messagesState,
                loadingState,
                streamState
            )
        }
        if (showActions) {
            LazyColumn.item {
                MessageActionsRow(chatViewModel, messagesState)
            }
        }
        // Follow-ups appear only when no message is given.
        if (showFollowUps && followUps != null && message == null) {
            // Lazy list keys must be unique, so no message id may equal "follow-ups" or "compare".
            LazyColumn.item("follow-ups") {
                FollowUpSuggestions(followUps, chatViewModel)
            }
        }
        if (showCompare) {
            LazyColumn.item("compare") {
                CompareResponsesCard(messagesState, chatViewModel)
            }
        }
        if (showRegenerate) {
            LazyColumn.item {
                RegenerateWithRow(chatViewModel, messagesState)
            }
        }
    }
}
