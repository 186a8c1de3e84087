package app.chat2

import android.content.Context
import app.assistant.ToolRegistry
import app.chat.MessageDao
import com.ixrovio.rai.data.models.MessageEntity
import com.ixrovio.rai.data.remote.RelayApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class ChatRepository2(
    context: Context,
    private val relayApi: RelayApiService,
    private val messageDao: MessageDao,
    private val appConfig: ChatSettingsRepository,
    private val conversationRepository: ConversationRepository,
    private val modelProvider: ModelProvider,
    private val cache: CloudDeviceInfoCache,
    private val toolRegistry: ToolRegistry,
    private val accountStore: AccountStore,
    private val analyticsTracker: AnalyticsTracker,
    private val cloudHistory: CloudHistoryRepository,
    private val attachmentStore: AttachmentStore,
    private val authRepository: AuthRepository,
    private val ioScope: CoroutineScope,
    private val defaultScope: CoroutineScope,
) {
    // ── Save message for local-only storage ───────────────────────────────────

    suspend fun saveLocalMessage(conversationId: String, role: String, content: String) {
        // A set flag marks every message as local; otherwise only messages of temporary conversations are
        val temporary = if (!appConfig.tokenFlow.first()) {
            // A conversation that cannot be found counts as not temporary, so its message is
            // stored with a null model name.
            conversationRepository.conversationDao.getConversationEntity(conversationId)?.temporary ?: false
        } else true
        // Emptiness is read before the insert, so it records whether this message is the first one
        // in the conversation.
        messageDao.getMessagesByConversationId(conversationId).isEmpty().let { empty ->
            messageDao.insertMessage(
                MessageEntity(
                    conversationId = conversationId,
                    role = role,
                    content = content,
                    modelName = if (temporary) "local" else null
                )
            )
            conversationRepository.touchConversation(conversationId)
            // A title is generated only when that first message comes from the user, so a
            // conversation opened by the assistant gets none here.
            if (empty && role == "user") conversationRepository.generateTitle(conversationId)
            // Only assistant messages start the cloud history update.
            if (role == "assistant") cloudHistory.launchLocalUpdate(conversationId, "voice")
        }
    }
}
