package app.chatui

import androidx.lifecycle.ViewModel
import app.billing.MemoryManager
import app.chat.EmailVectorDao as ConversationDao
import app.chat.MessageDao

/**
 * View model of DI index 11. The graph hands it the memory manager and the conversation and
 * message DAOs; nothing in the app reads it further.
 */
class ChatFragmentState(
    val memory: MemoryManager,
    val conversationDao: ConversationDao,
    val messageDao: MessageDao,
) : ViewModel()
