package app.chat4

import kotlinx.coroutines.CoroutineScope

/**
 * Suspends while collecting, forwarding every message list to onMessages.
 */
private val ChatViewModel.observeMessages: suspend CoroutineScope.() -> Unit
    get() = { messageStore.messages.collect { onMessages(it) } }
