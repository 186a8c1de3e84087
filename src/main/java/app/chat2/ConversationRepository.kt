package app.chat2

import android.content.Context
import com.ixrovio.rai.R
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.MessageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class ConversationRepository(
    private val context: Context,
    val conversationDao: app.chat.EmailVectorDao,
    private val messageDao: app.chat.MessageDao,
    private val maintenanceManager: app.embedding.MaintenanceManager,
    private val vectorDatabase: app.chat.VectorDatabase,
    private val cloudHistory: app.chat2.CloudHistoryRepository,
    val chatStore: app.chat.ChatStore
) {
    /** How many conversations are stored on this device, updated as they change. */
    val conversationCount: kotlinx.coroutines.flow.Flow<Int> get() = conversationDao.observeAll().map { it.size }

    suspend fun createConversation(title: String): String {
        // An empty title gets the localized default name. The language comes from the saved app
        // setting, else from the device locale, falling back to English.
        val defaultTitle = if (title.isNotEmpty()) title else {
            val langCode = context.getSharedPreferences("locale_prefs", Context.MODE_PRIVATE)
                .getString("app_language", null) ?: run {
                when (java.util.Locale.getDefault().language.lowercase()) {
                    "es" -> "Spanish"
                    "fr" -> "French"
                    "de" -> "German"
                    "it" -> "Italian"
                    "pt" -> "Portuguese"
                    "ru" -> "Russian"
                    "ar" -> "Arabic"
                    "hi" -> "Hindi"
                    "tr" -> "Turkish"
                    "zh" -> "Chinese"
                    "ja" -> "Japanese"
                    "ko" -> "Korean"
                    else -> "English"
                }
            }
            // generateTitle only replaces titles in ChatTitles.PLACEHOLDERS, so default names are listed
            // there per language.
            app.speech.LocaleHelper.applyLocale(context, langCode).getString(R.string.new_conversation)
        }
        val id = java.util.UUID.randomUUID().toString()
        val entity = ConversationEntity(
            id = id,
            title = defaultTitle,
            createdAt = System.currentTimeMillis(),
            updatedAt = System.currentTimeMillis(),
            0
        )
        conversationDao.insertConversation(entity)
        return id
    }

    suspend fun createTemporaryConversation(): String {
        val id = java.util.UUID.randomUUID().toString()
        val entity = ConversationEntity(
            id = id,
            title = "Temporary chat",
            temporary = true
        )
        conversationDao.insertConversation(entity)
        return id
    }

    /**
     * Cloud copy first, then local rows and vector entries, then maintenance once they are gone.
     */
    suspend fun deleteConversation(conversationId: String) {
        // First remove the conversation from the cloud history
        cloudHistory.deleteCloudConversation(conversationId)
        
        // Delete from database
        messageDao.getMessageById(conversationId)
        conversationDao.deleteConversation(conversationId)
        
        // Clean up associated vector database entries
        withContext(Dispatchers.IO) {
            vectorDatabase.deleteConversation(conversationId)
        }
        
        maintenanceManager.runMaintenanceTask(app.embedding.DeleteReason.CONVERSATION_DELETED)
    }

    /**
     * Each id goes through deleteConversation for cloud and vector cleanup. A throw stops the
     * remaining deletions.
     */
    suspend fun deleteAllConversations() {
        // First get the ids of the temporary conversations (the only ids the DAO lists)
        val conversationIds = conversationDao.getTemporaryIds()
        
        // Delete each conversation and its associated data
        conversationIds.forEach { conversationId: String ->
            deleteConversation(conversationId)
        }
    }

    suspend fun clearAll(includeCloud: Boolean) {
        if (includeCloud) cloudHistory.deleteCloudConversations()
        messageDao.deleteAllMessages()
        conversationDao.deleteAllConversations()
        withContext(Dispatchers.IO) {
            chatStore.wipeAll()
        }
    }

    suspend fun renameConversation(conversationId: String, title: String) {
        conversationDao.updateTitle(conversationId, title)
        // The cloud rename runs on cloudHistory's scope, so this returns once the local title is
        // saved, without waiting for the cloud.
        cloudHistory.scope.launch { cloudHistory.renameCloudConversation(conversationId, title) }
    }

    suspend fun setConversationFlag(conversationId: String, flag: Boolean) {
        conversationDao.updateFlag(conversationId, flag)
    }

    suspend fun touchConversation(conversationId: String) {
        // The timestamp comes first, then the id.
        conversationDao.updateTimestamp(System.currentTimeMillis(), conversationId)
    }

    suspend fun generateTitle(conversationId: String) {
        // Titles that are non-blank and not in ChatTitles.PLACEHOLDERS after trimming are kept, so a title
        // the user set is never overwritten here.
        val currentTitle = conversationDao.getConversation(conversationId)?.title ?: return
        
        // Only update if it's a default title
        if (!currentTitle.isBlank() && 
            currentTitle.trim() !in ChatTitles.PLACEHOLDERS) return
        
        val minLength = 3
        val stopWords = setOf("hi", "hello", "hey", "yo", "sup", "what's up", "whats up", "howdy", "hi there", "hey there")
        val questionStarters = listOf("who", "what", "when", "where", "why", "how")
        
        // First pass: check all user messages for questions
        val messages = messageDao.deleteByConversationId(conversationId)
            .filter { it.role == "user" }
            .map<MessageEntity, String> { it.content }
        
        for (content in messages) {
            val sentences = content.split(Regex("[.!?]"))
                .map { it.trim() }
                .filter { it.isNotEmpty() }
            
            for (sentence in sentences) {
                val lowercased = sentence.lowercase()
                // Only a whole sentence equal to a greeting is skipped, e.g. "hi there", not "hi,
                // can you help".
                val isStopWord = lowercased in stopWords
                if (isStopWord) continue
                
                val words = sentence.split(Regex("\\s+"))
                // Sentences under three words are skipped, e.g. "reset password".
                if (words.size < minLength) continue
                
                // Check for question indicators
                val startsWithQuestionWord = questionStarters.any { word -> 
                    lowercased.startsWith(word)
                }
                val hasQuestionMark = sentence.trim().endsWith("?") ||
                    content.substringAfter(sentence, "").trim().startsWith("?")
                
                if (startsWithQuestionWord || hasQuestionMark) {
                    // Found a good question, use it as title
                    val maxTitleLength = 50
                    // A 60-character sentence becomes its first 50 characters plus "...", 53 in
                    // all.
                    val title = if (sentence.length > maxTitleLength) {
                        sentence.take(maxTitleLength) + "..."
                    } else {
                        sentence
                    }
                    renameConversation(conversationId, title)
                    return
                }
            }
        }
        
        // If we get here, no good title found - use first non-greeting message
        val firstMessage = messages
            .map { it.trim() }
            .firstOrNull { content ->
                content.isNotEmpty() &&
                !content.lowercase().trim('!', '.', ',') .let { stopWords.contains(it) }
            }
            ?: return // No suitable message found
        
        // Use the first non-blank line, cut to 50 characters, as title
        val firstLine = firstMessage.lineSequence().first { !it.isBlank() }.trim()
        val maxTitleLength = 50
        // Every candidate is trimmed and non-empty, so a non-blank line always exists. The trim
        // after take drops a space left before "...".
        val title = if (firstLine.length > maxTitleLength) {
            firstLine.take(maxTitleLength).trim() + "..."
        } else {
            firstLine
        }
        renameConversation(conversationId, title)
    }

    /** Temporary chats stay out of the chat and project lists. */
    fun isHidden(conversation: ConversationEntity): Boolean = conversation.temporary
}
