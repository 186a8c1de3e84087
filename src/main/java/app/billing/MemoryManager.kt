package app.billing

import app.chat.EmailVectorDao
import app.chat.MessageDao
import app.chat2.ChatSettingsRepository
import app.chat2.ProjectDetails
import app.security.E2EKeyManager
import com.ixrovio.rai.data.remote.RelayApiService
import com.ixrovio.rai.data.remote.WebApiService

/**
 * The user's memory and the project context of chats (navigation provider 54). So far it holds
 * only the cache of opened projects, which chat2.ProjectRepository drops an entry from after a
 * project is saved or deleted; the memory members come with their callers, still in pending.
 */
class MemoryManager(
    private val webApi: WebApiService,
    private val relayApi: RelayApiService,
    private val keys: E2EKeyManager,
    private val settings: ChatSettingsRepository,
    private val conversationDao: EmailVectorDao,
    private val messageDao: MessageDao,
) {
    /** Opened projects by id. Callers synchronize on the map itself. */
    val projectCache: MutableMap<String, ProjectDetails> = HashMap()
}
