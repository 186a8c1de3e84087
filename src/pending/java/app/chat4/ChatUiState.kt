package app.chat4

import app.billing.Template
import app.model.ChatMessage
import app.speech.ActivityType
import com.ixrovio.rai.data.models.ChatModel

/**
 * Estado de la UI del chat.
 */
internal data class ChatUiState(
    val messages: List<ChatMessage>,
    val lockedCloudChat: Boolean,
    val offlineCloudChat: Boolean,
    val isLoading: Boolean,
    val error: String?,
    val isConnected: Boolean,
    val motionState: ActivityType,
    val conversationId: String?,
    val conversationTitle: String,
    val lastFailedMessage: String?,
    val streamingMessage: String?,
    val streamStatus: String?,
    val lastUserMessage: String?,
    val isStreaming: Boolean,
    val userName: String,
    val selectedTheme: String,
    val isLocalLLMEnabled: Boolean,
    val showTokenLimitDialog: Boolean,
    val editing: EditingMessage?,
    val notice: String?,
    val projectId: String?,
    val projectName: String?,
    val projects: List<ChatProject>,
    val projectsLoaded: Boolean,
    val temporary: Boolean,
    val isPinned: Boolean,
    val archivedAt: Long?,
    val armedSkill: Template?,
    val composerMode: String,
    val compareModel: ChatModel?,
    val compareText: String?,
    val compareStreaming: Boolean,
    val compareDone: Boolean,
    val regenerateMenuFor: Long?,
) {
    /** Status chip to show: only during loading/streaming, otherwise hidden. */
    val visibleStreamStatus: String?
        get() = if (streamStatus == null || (!isLoading && !isStreaming)) null else streamStatus
}
