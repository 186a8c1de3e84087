package app.chat4

import app.billing.Template
import app.chat2.ProjectSummary
import app.speech.ActivityType
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.MessageEntity

/**
 * Estado de la UI del chat.
 */
internal data class ChatUiState(
    val messages: List<MessageEntity> = emptyList(),
    val lockedCloudChat: Boolean = false,
    val offlineCloudChat: Boolean = false,
    val isLoading: Boolean = false,
    val error: String? = null,
    val isConnected: Boolean = true,
    val motionState: ActivityType = ActivityType.UNKNOWN,
    val conversationId: String? = null,
    val conversationTitle: String = "",
    val lastFailedMessage: String? = null,
    val streamingMessage: String? = null,
    val streamStatus: String? = null,
    val lastUserMessage: String? = null,
    val isStreaming: Boolean = false,
    val userName: String = "",
    val selectedTheme: String = "",
    val isLocalLLMEnabled: Boolean = false,
    val showTokenLimitDialog: Boolean = false,
    val editing: EditingMessage? = null,
    val notice: String? = null,
    val projectId: String? = null,
    val projectName: String? = null,
    val projects: List<ProjectSummary> = emptyList(),
    val projectsLoaded: Boolean = false,
    val temporary: Boolean = false,
    val isPinned: Boolean = false,
    val archivedAt: Long? = null,
    val armedSkill: Template? = null,
    val composerMode: String = "chat",
    val compareModel: ChatModel? = null,
    val compareText: String? = null,
    val compareStreaming: Boolean = false,
    val compareDone: Boolean = false,
    val regenerateMenuFor: Long? = null,
    val selectedModel: ChatModel? = null,
    val modelNotice: String? = null,
    val showModelPicker: Boolean = false,
    val regenerateError: String? = null,
    val lastPrompt: String? = null,
    val isThinking: Boolean = false,
    val projectsLoading: Boolean = false,
    val pendingDeleteId: Long? = null,
    val statusMessage: String? = null,
    val isOnline: Boolean = true,
    val modelName: String? = null,
    val scrollRequested: Boolean = false,
    val vaultUnlocking: Boolean = false,
    val keyIncomplete: Boolean = false,
    val activeThreadId: String? = null,
    val quote: String? = null,
) {
    /** Status chip to show: only during loading/streaming, otherwise hidden. */
    val visibleStreamStatus: String?
        get() = if (streamStatus == null || (!isLoading && !isStreaming)) null else streamStatus
}
