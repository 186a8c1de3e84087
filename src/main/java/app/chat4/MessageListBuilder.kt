/*
 * Fills the chat's lazy list with one item per message, keyed by its id, then with the extra rows
 * its flags ask for: the streaming reply, follow-up questions, the compare card and the
 * regeneration error. MessageListBuilder is the LazyListScope block, and the composables below
 * draw each item. Each composable reads the messages and other fields from messagesState through
 * getChatState.
 */
package app.chat4

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.TextStyles
import app.ui.email.EmailComposables
import com.ixrovio.rai.data.models.ChatModel
import app.chat2.FollowUpSet
import com.ixrovio.rai.data.models.MessageEntity

/**
 * Built with the flags and states for one pass of the list; invoke adds items in a fixed order, so
 * the extra rows come after the last message.
 */
internal class MessageListBuilder(
    private val showActions: Boolean,
    private val showFollowUps: Boolean,
    private val followUps: FollowUpSet?,
    private val message: MessageEntity?,
    private val showCompare: Boolean,
    private val showRegenerate: Boolean,
    private val messagesState: MutableState<*>,
    private val selectionState: MutableState<*>,
    private val chatViewModel: ChatViewModel2,
    private val onAction: (MessageEntity) -> Unit,
    private val loadingState: MutableState<*>,
    private val streamState: MutableState<*>
) : (LazyListScope) -> Unit {
    override fun invoke(LazyColumn: LazyListScope) {
        val messages = getChatState(messagesState).messages
        // Keys by message id so an item keeps its place and state as the list changes; ids must be
        // unique, or LazyColumn throws. loadingState and streamState arrive as MessageListItem's
        // modelState and expandedState.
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
        // Follow-ups show only while message is null: with showFollowUps true and a FollowUpSet
        // present but message set, the row is left out.
        if (showFollowUps && followUps != null && message == null) {
            // The fixed keys "follow-ups" and "compare" share the list's key space with message
            // ids, so no message may use them.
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

/**
 * One message of the list: its bubble, with the copy, edit, regenerate and menu actions; drawn on the accent's
 * soft colour while it is the message [selectionState] highlights.
 */
@Composable
internal fun MessageListItem(
    entry: MessageEntity,
    selectionState: MutableState<*>,
    chatViewModel: ChatViewModel2,
    onAction: (MessageEntity) -> Unit,
    showFollowUps: Boolean,
    followUps: FollowUpSet?,
    message: MessageEntity?,
    showActions: Boolean,
    showRegenerate: Boolean,
    messagesState: MutableState<*>,
    modelState: MutableState<*>,
    expandedState: MutableState<*>,
) {
    val messages = getChatState(messagesState).messages
    // Only the entry whose id equals selectionState's value gets accentSoft; every other entry
    // gets a transparent background, so the Box adds no colour.
    val highlight = if (selectionState.value == entry.id) EmailComposables.currentTheme().accentSoft else Color.Transparent
    Box(Modifier.background(highlight)) {
        // The model id falls back to "" when modelState holds no ChatModel, the expanded flag is
        // true only when expandedState holds true, and the last flag is true only for the final
        // message in the list.
        MessageBubble(
            entry, chatViewModel, "", messages, { chatViewModel.sendMessage(it) }, (modelState.value as? ChatModel)?.id ?: "",
            expandedState.value == true, null, { chatViewModel.ask(it) }, messages.lastOrNull()?.id == entry.id,
        )
    }
}

/** The reply being streamed, or "Thinking…" until its first words come. */
@Composable
internal fun LazyItemScope.MessageActionsRow(chatViewModel: ChatViewModel2, messagesState: MutableState<*>) {
    // The mode passed is 0 while a streamingMessage exists and 2 when it is null.
    ChatItemContent(chatViewModel, messagesState, if (getChatState(messagesState).streamingMessage != null) 0 else 2).invoke(this)
}

/** The follow-up questions offered under the latest reply. */
@Composable
internal fun FollowUpSuggestions(followUps: FollowUpSet, chatViewModel: ChatViewModel2) {
    // Tapping a question goes through chatViewModel.ask, just like the ask callback of each
    // bubble.
    FollowUpQuestions(followUps.questions) { chatViewModel.ask(it) }
}

/** The second model's answer ("Also from …"). */
@Composable
internal fun LazyItemScope.CompareResponsesCard(messagesState: MutableState<*>, chatViewModel: ChatViewModel2) {
    ChatItemContent(messagesState, chatViewModel).invoke(this)
}

/** The failed regeneration's message, when there is one. */
@Composable
internal fun RegenerateWithRow(chatViewModel: ChatViewModel2, messagesState: MutableState<*>) {
    // With no regenerateError the item draws nothing.
    val error = getChatState(messagesState).regenerateError ?: return
    Text(error, color = EmailComposables.currentTheme().danger, style = TextStyles.caption)
}
