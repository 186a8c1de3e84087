/*
 * Routes values from a flow into the chat view model. The kind given at construction fixes which
 * ChatUiState field each emitted value replaces, while kind 0 starts a conversation coroutine
 * instead. Each field update rereads uiState and retries compareAndSet until no other writer has
 * changed it in between, so concurrent changes to other fields are kept. The emitted value is cast
 * to the type its kind expects, so a mismatched flow throws ClassCastException.
 */
package app.chat4

import androidx.lifecycle.viewModelScope
import app.speech.ActivityType
import com.ixrovio.rai.data.models.MessageEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * One instance serves one kind; every kind above 6 sets the user name.
 */
class StateCollector(
    private val viewModel: ChatViewModel2,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (this.kind) {
            0 -> {
                val pair: Pair<String, String> = value as Pair<String, String>
                val role: String = pair.first
                val text: String = pair.second
                // emit returns as soon as the coroutine is launched and does not wait for it. The
                // pair's first element is passed as the role and the second as the text.
                this.viewModel.viewModelScope.launch {
                    viewModel.ConversationInitCoroutine(role, text)
                }
            }
            1 -> {
                val str: String = value as String
                val state: MutableStateFlow<ChatUiState> = this.viewModel.uiState
                // The loop ends only when the copy is stored against an unchanged current value; a
                // lost race retries with the newer state.
                while (true) {
                    val current: ChatUiState = state.value
                    if (state.compareAndSet(current, current.copy(statusMessage = str))) {
                        break
                    }
                }
            }
            2 -> {
                val list: List<MessageEntity> = value as List<MessageEntity>
                val state: MutableStateFlow<ChatUiState> = this.viewModel.uiState
                while (true) {
                    val current: ChatUiState = state.value
                    // The emitted list replaces the messages wholesale.
                    if (state.compareAndSet(current, current.copy(messages = list))) {
                        break
                    }
                }
            }
            3 -> {
                val booleanValue: Boolean = value as Boolean
                val state: MutableStateFlow<ChatUiState> = this.viewModel.uiState
                while (true) {
                    val current: ChatUiState = state.value
                    if (state.compareAndSet(current, current.copy(isOnline = booleanValue))) {
                        break
                    }
                }
            }
            4 -> {
                val messageState: ActivityType = value as ActivityType
                val state: MutableStateFlow<ChatUiState> = this.viewModel.uiState
                while (true) {
                    val current: ChatUiState = state.value
                    if (state.compareAndSet(current, current.copy(motionState = messageState))) {
                        break
                    }
                }
            }
            5 -> {
                val str: String = value as String
                val state: MutableStateFlow<ChatUiState> = this.viewModel.uiState
                while (true) {
                    val current: ChatUiState = state.value
                    if (state.compareAndSet(current, current.copy(modelName = str))) {
                        break
                    }
                }
            }
            6 -> {
                // The emitted value is ignored; any emission requests a scroll.
                val state: MutableStateFlow<ChatUiState> = this.viewModel.uiState
                while (true) {
                    val current: ChatUiState = state.value
                    if (state.compareAndSet(current, current.copy(scrollRequested = true))) {
                        break
                    }
                }
            }
            else -> {
                // Blank names, including whitespace-only ones such as "  ", fall back to "You";
                // other strings are stored as given.
                val str: String = value as String
                val state: MutableStateFlow<ChatUiState> = this.viewModel.uiState
                while (true) {
                    val current: ChatUiState = state.value
                    if (state.compareAndSet(
                            current, current.copy(userName = if (str.isBlank()) "You" else str)
                        )
                    ) {
                        break
                    }
                }
            }
        }
    }
}
