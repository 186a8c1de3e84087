package app.chat4

import android.content.Context

import com.ixrovio.rai.R
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.MessageEntity

import java.util.Locale
import java.util.concurrent.CancellationException

import javax.inject.Inject

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import app.chat2.ChatRepository2
import app.chat2.ConversationBranchRepository
import app.chat2.ChatSettingsRepository
import app.chat2.CloudHistoryRepository
import app.chat2.ConversationRepository
import app.chat2.ProjectSummary
import app.chat2.TokenLimitExceededException
import app.chat.KeyMode
import app.billing.MemoryManager
import app.billing.Template
import app.speech.ActivityRecognitionManager
import app.speech.LocaleHelper
import app.speech.EmailTextProcessor
import app.billing.TokenLimitManager

@HiltViewModel
class ChatViewModel2 @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val messageRepository: ChatRepository2,
    internal val conversationRepository: ConversationRepository,
    internal val motionDetector: ActivityRecognitionManager,
    internal val settingsRepository: ChatSettingsRepository,
    internal val tokenLimitManager: TokenLimitManager,
    internal val memoryStore: MemoryManager,
    internal val threadEditor: ConversationBranchRepository,
    internal val cloudHistory: CloudHistoryRepository,
    internal val savedState: SavedStateHandle
) : ViewModel() {

    internal val uiState = MutableStateFlow(ChatUiState())
    /**
     * One extra slot lets an emit return without suspending while a collector is still handling
     * the previous event; with no replay, events emitted while nothing collects are dropped.
     */
    private val eventChannel = MutableSharedFlow<ChatEvent>(extraBufferCapacity = 1)

    internal var streamJob: Job? = null

    // The selected thread; released when another thread is selected or the
    // view model is cleared.
    internal var threadId: String? = null
    internal var threadJob: Job? = null
    private var threadCollectJob: Job? = null

    // Set once ensureThread has started its work.
    internal var threadCreating = false

    // Buffers the streaming reply; flushed on stop and when cleared.
    internal var streamBuffer: TranscriptBuffer? = null
    internal val uiStateFlow: StateFlow<ChatUiState> = uiState.asStateFlow()
    val eventFlow: SharedFlow<ChatEvent> = eventChannel

    /**
     * The focus id is kept as a string in saved state; a missing or non-numeric value gives null.
     */
    val focusMessageId: Long? = savedState.get<String>("focus")?.toLongOrNull()

    val sidebarFlow = messageRepository.sidebar

    /** Reads a reply aloud (its menu's Read aloud); made, and its state reset (TtsInitializer), on first use. */
    private val speakerHolder = lazy {
        app.speech.TtsManager(context, conversationRepository.chatStore.tokens).also { tts ->
            viewModelScope.launch(block = TtsInitializer(tts, null) as suspend CoroutineScope.() -> Unit)
        }
    }
    internal val speaker by speakerHolder

    init {
        viewModelScope.launch {
            collectAndFail()
        }
        viewModelScope.launch {
            FlowCollectTask(this@ChatViewModel2)
        }
        viewModelScope.launch {
            StartupCollectTask(this@ChatViewModel2)
        }

        val conversationId: String? = savedState["conversationId"]
        // Saved app language, else the device language mapped to a supported one.
        val language = context.getSharedPreferences("locale_prefs", Context.MODE_PRIVATE)
            .getString("app_language", null)
            ?: when (Locale.getDefault().language.lowercase(Locale.ROOT)) {
                "ar" -> "Arabic"
                "de" -> "German"
                "en" -> "English"
                "es" -> "Spanish"
                "fr" -> "French"
                "hi" -> "Hindi"
                "it" -> "Italian"
                "ja" -> "Japanese"
                "ko" -> "Korean"
                "pt" -> "Portuguese"
                "ru" -> "Russian"
                "tr" -> "Turkish"
                "zh" -> "Chinese"
                else -> "English"
            }
        // The default title is read from resources in the chosen language, not the current
        // configuration's.
        val conversationTitle = LocaleHelper.applyLocale(context, language)
            .getString(R.string.ico_user)
        uiState.update {
            it.copy(
            conversationId = conversationId,
            conversationTitle = conversationTitle
        )
        }

        // A project id applies only to a new chat.
        val projectId: String? = savedState["projectId"]
        // With a conversation id the project comes from that conversation, so the saved project id
        // is ignored.
        if (conversationId == null && projectId != null) {
            uiState.update {
                it.copy(
                projectId = projectId
            )
            }
            refreshThreads()
        }

        // Runs after the state update so the selected thread matches conversationId in the state.
        conversationId?.let { selectThread(it) }

        viewModelScope.launch {
            StateCollector2(this@ChatViewModel2)
        }

        viewModelScope.launch {
            MessageObserver(this@ChatViewModel2)
        }
        viewModelScope.launch {
            StateWatchTask(this@ChatViewModel2)
        }

        viewModelScope.launch {
            collectResults()
        }

        viewModelScope.launch {
            FlowCollectTask2(this@ChatViewModel2)
        }

        viewModelScope.launch {
            StateWatchTask2(this@ChatViewModel2)
        }
    }

    internal suspend fun refreshHistory() = run {
        // A locked cloud history switches the chat to temporary mode and clears
        // its project.
        if (!uiState.value.temporary) {
            // Checked before choosing the history source, so a locked result in this call already
            // reads the temporary history.
            if (conversationRepository.chatStore.currentSession(false).mode == KeyMode.LOCKED) {
                uiState.update {
                    it.copy(projectId = null, projectName = null, temporary = true)
                }
            }
        }
        if (uiState.value.temporary) conversationRepository.createTemporaryConversation() else conversationRepository.createConversation("")
    }

    /** Arm a template for the next send, which then attaches its documents and
     * instructions. Returns the template's prompt. */
    fun armSkill(template: Template): String {
        // An unusable template clears any armed skill and the notice, yet its prompt is still
        // returned.
        uiState.update {
            it.copy(
            armedSkill = template.takeIf { template.hasContent() },
            notice = if (template.hasContent())
                "\u201C" + template.name + "\u201D armed for your next message" else null
        )
        }
        return template.text
    }

    /** Send [question] unless a reply is streaming or loading. */
    fun ask(question: String) {
        if (uiState.value.isStreaming || uiState.value.isLoading) return
        // The pending prompt is cleared before sending so it is not offered again.
        messageRepository.pendingPrompt.value = null
        sendMessage(question)
    }

    /** Runs once for the current conversation and reports back through
     * [onCreated]. A no-op without a conversation id or after the first call. */
    fun ensureThread(id: Long, onCreated: (String) -> Unit) {
        val current = uiState.value.conversationId
        if (current == null || threadCreating) return
        // Set synchronously before the launch, so a second call made before the coroutine starts
        // still returns early.
        threadCreating = true
        viewModelScope.launch {
            branchChat(this@ChatViewModel2, current, id, onCreated)
        }
    }

    /** Dismiss the token-limit dialog. */
    fun dismissDialog() {
        uiState.update {
            it.copy(
            showTokenLimitDialog = false
        )
        }
    }

    val memoriesFlow = memoryStore.memories

    private fun validateMessage(text: String, attachments: List<Attachment>): String? {
        // Only image mode is restricted. The checks run in order: attachments first, then an armed
        // skill, then blank text, so at most one notice shows.
        if (uiState.value.composerMode != "image") return null
        if (attachments.isNotEmpty()) {
            return "Create an image can't use attached photos or files. Remove them, or turn off Create an image."
        }
        uiState.value.armedSkill?.let {
            return "Create an image can't use a skill. Cancel the skill, or turn off Create an image."
        }

        if (text.isBlank()) {
            return "Describe the picture you want first."
        }
        return null
    }

    /** Release a thread that is being left. A null id is a no-op. */
    private fun releaseThread(id: String?) {
        if (id == null) return
        // The current temporary conversation is deleted when left.
        if (uiState.value.temporary && id == uiState.value.conversationId) {
            // A scope of its own rather than viewModelScope, so the delete still runs when called
            // from onCleared, after viewModelScope is cancelled.
            CoroutineScope(Dispatchers.IO).launch {
                removeConversation(this@ChatViewModel2, id)
            }
        } else {
            memoryStore.release(id)
        }
    }

    /** Switch to a different thread: release the previous one, then load the
     * new one. */
    fun selectThread(id: String) {
        // Reselecting the same id keeps the thread held; only a different previous thread is
        // released.
        threadId?.let { prev ->
            if (prev != id) releaseThread(prev)
        }
        threadId = id
        // Only the latest selection's load keeps running, so an older load cannot finish after a
        // newer one.
        threadJob?.cancel()
        threadJob = viewModelScope.launch {
            LoadConversationCoroutine(this@ChatViewModel2, id).run(this)
        }
        threadCollectJob?.cancel()
        threadCollectJob = viewModelScope.launch {
            CollectConversationCoroutine(this@ChatViewModel2, id).run(this)
        }

    }

    fun refreshThreads() {
        viewModelScope.launch {
            RefreshThreadsCoroutine()
        }
    }

    fun regenerateResponse(messageId: Long, reasoningModel: ChatModel?) {
        uiState.update {
            // The error is cleared even when one of the guards below returns.
            it.copy(regenerateError = null)
        }
        if (uiState.value.isStreaming || uiState.value.isLoading) return
        val cid = uiState.value.conversationId ?: return
        val msgs = uiState.value.messages
        val idx = msgs.indexOfFirst { it.id == messageId }
        if (idx < 0 || msgs[idx].role != "assistant") return
        // The prompt is the nearest user message before the reply. For [user A, assistant B, user
        // C, assistant D], regenerating D resends C. A reply with no user message before it is
        // ignored.
        val userMsg =
            msgs.subList(0, idx).lastOrNull { it.role == "user" } ?: return
        streamJob = viewModelScope.launch {
            SendMessageAction(this@ChatViewModel2, cid, messageId, userMsg, reasoningModel).run()
        }

    }

    /** Set the model used for this chat's next messages. */
    fun setModel(reasoningModel: ChatModel) {
        uiState.update {
            it.copy(selectedModel = reasoningModel, modelNotice = null, showModelPicker = false)
        }
    }

    override fun onCleared() {
        // Flushed first so the saved reply includes text still held in the buffer.
        streamBuffer?.let { b -> if (b.textBuffer.isNotEmpty()) b.flush() }
        val s = uiState.value
        val msg = s.streamingMessage
        if (s.isStreaming && !s.temporary && s.conversationId != null && msg != null && !msg.isBlank()) {
            val job = streamJob
            // NonCancellable in a separate scope: viewModelScope is being cancelled, and the save
            // must still finish.
            CoroutineScope(Dispatchers.IO + NonCancellable).launch {
                RequestSendTask(job, this@ChatViewModel2, s.conversationId, msg)
            }
        }
        // Release the selected thread.
        releaseThread(threadId)
        if (speakerHolder.isInitialized()) speaker.shutdown()
    }



    fun setSelection(project: ProjectSummary?) {
        // The project can only change before the conversation exists.
        if (uiState.value.conversationId == null) {
            uiState.update {
                it.copy(
                projectId = project?.projectId,
                projectName = project?.name
            ) }
        }
    }

    /** Temporary-mode toggle for a chat without a conversation yet; turning it
     * on clears the project. */
    fun setWebSearch(enabled: Boolean) {
        // Has no effect once a conversation exists, so an existing chat cannot change mode.
        if (uiState.value.conversationId == null) {
            uiState.update {
                it.copy(
                temporary = enabled,
                projectId = if (enabled) null else it.projectId,
                projectName = if (enabled) null else it.projectName
            ) }
        }
    }

    /** Stop the reply: cancel the stream and update the UI, then save the
     * partial reply in a non-cancellable job. */
    fun stopGeneration() {
        val job = streamJob
        // Cleared before cancelling, so later code sees no active stream. The old job is still
        // passed on to the save.
        streamJob = null
        // Flushed before reading streamingMessage so the partial reply is complete.
        streamBuffer?.let { b -> if (b.textBuffer.isNotEmpty()) b.flush() }
        val s = uiState
        val msg = s.value.streamingMessage
        val cid = s.value.conversationId
        job?.cancel()
        s.update {
            it.copy(isStreaming = false, isLoading = false)
        }
        if (cid != null && msg != null && !msg.isBlank()) {
            // NonCancellable detaches the save from the cancelled stream and from viewModelScope's
            // cancellation.
            viewModelScope.launch(NonCancellable) {
                StopReplyCoroutine(job, this@ChatViewModel2, cid, msg)
            }
        }
    }

    suspend fun streamResponse(
        conversationId: String,
        text: String,
        attachmentList: List<Attachment>,
        reasoningModel: ChatModel?
    ) {
        try {
            // A new buffer for each stream; stop and onCleared flush whichever buffer is current.
            streamBuffer = TranscriptBuffer(this)
            val buffer = streamBuffer!!
            uiState.update {
                it.copy(
                    lastUserMessage = text,
                    isStreaming = true
                )
            }
            // The user message is stored already: the reply is streamed and stored (streamMessage, regenerate).
            messageRepository.streamMessage(
                text, conversationId, null, settingsRepository.tokenFlow.first(), attachmentList, null,
                regenerate = true, model = reasoningModel
            )
                .collect(StringEmitter(buffer, 1))
            uiState.update {
                it.copy(
                    isLoading = false,
                    lastFailedMessage = null,
                    streamingMessage = null,
                    lastUserMessage = null,
                    isStreaming = false
                )
            }
        } catch (t: Exception) {
            // Coroutine cancellation is this same exception type, so stopGeneration and thread
            // changes end up here rather than in the error branch.
            if (t is CancellationException) {
                // Cancelled: keep what was streamed and leave the streaming state.
                streamBuffer?.let { b -> if (b.textBuffer.isNotEmpty()) b.flush() }
                uiState.update {
                    it.copy(isStreaming = false, isLoading = false, lastUserMessage = null)
                }
                return
            }
            // A token-limit failure keeps no message to retry.
            uiState.update {
                it.copy(
                    isLoading = false,
                    error = EmailTextProcessor.userFacingError(t),
                    lastFailedMessage = if (t is TokenLimitExceededException) null else text,
                    streamingMessage = null,
                    lastUserMessage = null,
                    isStreaming = false
                )
            }
        }
    }

    /** Commit an edit; an unchanged text just closes the editor. */
    fun submitEdit(newText: String): Boolean {
        val state = uiState
        if (state.value.isStreaming || state.value.isLoading) return false
        val e = state.value.editing ?: return false
        val tid = state.value.conversationId ?: return false
        val input = newText.trim()
        // An empty text is still allowed when the message being edited has attachments.
        if (input.isEmpty() && e.attachments.isEmpty()) return false
        // Both sides are trimmed, so "hi " against "hi" counts as unchanged.
        if (input == e.text.trim()) {
            cancelEdit()
            return true
        }
        val v = validateMessage(input, e.attachments)
        if (v != null) {
            state.update {
                it.copy(notice = v)
            }
            return false
        }
        streamJob = viewModelScope.launch {
            ConversationRefresh(tid, e, input)
        }
        return true

    }

    internal fun cancelEdit() {
        uiState.update {
            it.copy(
            editing = null
        )
        }
    }

    /** Send a message with its attachments. Returns false when there is nothing
     * to send or the message is not allowed in the current composer mode. */
    fun sendMessage(
        text: String,
        joule: Boolean = false,
        useWeb: Boolean = false,
        attachments: List<Attachment> = emptyList()
    ): Boolean {
        if (text.isBlank() && attachments.isEmpty()) return false
        val v = validateMessage(text, attachments)
        if (v != null) {
            uiState.update {
                it.copy(notice = v)
            }
            return false
        }
        // An armed skill adds its documents, up to four documents in total.
        var toSend = attachments
        val skill = uiState.value.armedSkill
        if (skill != null) {
            val existing = toSend.count { it.kind == Attachment.Kind.DOC }
            // For example, two attached documents leave room for two skill documents. Skill
            // documents go before the user's attachments.
            val left = 4 - existing
            toSend = skill.files.take(left)
                .map { Attachment.doc(it.name, it.text, false) } + toSend
        }
        // Blank or missing instructions add no instruction text.
        val skillInstruction = skill?.instructions?.trim()?.takeIf { it.isNotEmpty() }?.let {
            "Instructions for this task, set by the user in their template: $it"
        }
        // The skill applies to this send only.
        if (skill != null) {
            uiState.update {
                it.copy(armedSkill = null)
            }
        }

        // Mode and model are read before the reset to chat, so this send uses the mode it was
        // composed in.
        val composerMode = uiState.value.composerMode
        val selectedModel = uiState.value.compareModel
        // Return to plain chat mode after a send.
        if (composerMode != "chat") {
            uiState.update {
                it.copy(
                composerMode = "chat"
            )
            }
        }
        streamJob = viewModelScope.launch {
            SendMessageRoutine(
                this@ChatViewModel2,
                composerMode,
                selectedModel,
                joule,
                text,
                toSend,
                skillInstruction,
                useWeb
            ).invoke(this)
        }
        return true
    }

    /** Commits the edit of [m] (see submitEdit); false when [m] is not the message being edited. */
    fun submitEdit(m: MessageEntity, text: String, onSend: (String) -> Unit): Boolean =
        uiState.value.editing?.messageId == m.id && submitEdit(text)

    /** Stores the edited text of the message being edited without sending it, and closes the editor. */
    fun saveEdit(text: String) {
        val e = uiState.value.editing ?: return
        cancelEdit()
        viewModelScope.launch {
            val message = messageRepository.messageDao.deleteMessageById(e.messageId) ?: return@launch
            messageRepository.messageDao.updateMessageCitations(message.id, message.attachments, text)
            val cloudConv = conversationRepository.conversationDao.getConversation(message.conversationId)?.cloudId
            runCatching { cloudHistory.patchUserMessage(cloudConv, message.cloudId, text, e.attachments) }
        }
    }

    /**
     * Sends the turn again from [m]: the user message itself, or for a reply the user message before
     * it. That message and everything after it are removed, then its text goes to [onSend], or with
     * its attachments, when it had any, to [sendMessage].
     */
    fun retryFrom(m: MessageEntity, onSend: (String) -> Unit) {
        val cid = uiState.value.conversationId ?: return
        val msgs = uiState.value.messages
        val idx = msgs.indexOfFirst { it.id == m.id }
        val prompt = if (m.role == "user") m else msgs.take(maxOf(idx, 0)).lastOrNull { it.role == "user" } ?: return
        viewModelScope.launch {
            threadEditor.deleteMessageAndTruncate(prompt.id, cid) ?: return@launch
            val attachments = Attachment.fromJson(prompt.attachments)
            if (attachments.isEmpty()) onSend(prompt.content) else sendMessage(prompt.content, attachments = attachments)
        }
    }

    /** Removes [m] and the messages after it (locally and in cloud history). */
    fun deleteMessage(m: MessageEntity) {
        viewModelScope.launch { threadEditor.deleteMessageAndTruncate(m.id, m.conversationId) }
    }

    /** Edits the generated image [dataUrl] of [m] as [instruction] asks and stores the result in its place. */
    fun editImage(m: MessageEntity, dataUrl: String, instruction: String) {
        viewModelScope.launch {
            messageRepository.editImage(dataUrl, instruction)
                .onSuccess { edited -> ReplaceGeneratedImage(this@ChatViewModel2, m.id, dataUrl, edited).run() }
                .onFailure { e -> if (e !is CancellationException) uiState.update { it.copy(error = EmailTextProcessor.userFacingError(e)) } }
        }
    }

    /** Regenerates the reply [m] with the model of id [model], and closes the model list. */
    fun regenerateWith(m: MessageEntity, model: String) {
        closeModelPicker()
        regenerateResponse(m.id, ChatModel.fromId(model))
    }

    /** Opens the regenerate model list on [m], or closes it when it is open there. */
    fun toggleModelPicker(m: MessageEntity) {
        uiState.update { it.copy(regenerateMenuFor = if (it.regenerateMenuFor == m.id) null else m.id) }
    }

    fun closeModelPicker() {
        uiState.update { it.copy(regenerateMenuFor = null) }
    }

    /** Dismisses the editing banner (its Cancel): the edit ends. */
    fun dismissBanner() = cancelEdit()

    /** Clears the notice (the short "Pinned"/"Archived" message) once it is shown. */
    fun clearNotice() {
        uiState.update { it.copy(notice = null) }
    }

    /** Renames the current conversation to [title]; without a conversation it does nothing. */
    fun submitAutoTitleEdit(title: String) {
        val id = uiState.value.conversationId ?: return
        viewModelScope.launch { RenameConversationTask(this@ChatViewModel2, id, title).run() }
    }

    /** Streams a reply to the user message [text] already stored in [conversationId], with its [attachments]. */
    internal suspend fun resendMessage(conversationId: String, text: String, attachments: List<Attachment>) =
        streamResponse(conversationId, text, attachments, uiState.value.selectedModel)

    /** Streams [model]'s answer to [text] again as the comparison, from an empty compare text. */
    internal suspend fun runComparison(conversationId: String, text: String, model: ChatModel) {
        uiState.update { it.copy(compareText = "", compareStreaming = true, compareDone = false) }
        kotlinx.coroutines.coroutineScope {
            StreamChatJob(this@ChatViewModel2, text, conversationId, emptyList(), null, model).invoke(this)
        }
    }

    /** Keeps the comparison's answer as the chat's last reply and closes the comparison. */
    fun useCompareAnswer() {
        val text = uiState.value.compareText ?: return
        val reply = uiState.value.messages.lastOrNull { it.role == "assistant" }
        dismissCompare()
        if (reply != null) viewModelScope.launch { messageRepository.messageDao.updateMessageCitations(reply.id, reply.attachments, text) }
    }

    /** ActionRunner's name for [refreshThreads]. */
    fun refresh() = refreshThreads()

    /** The quoted reply the composer carries; the first commit only clears it (ActionRunner kind 2). */
    fun setQuote(quote: String?) {
        uiState.update { it.copy(quote = quote) }
    }

    /** The message being edited (an EditingMessage); null ends the edit (ActionRunner kind 3). */
    fun setEditing(editing: Any?) {
        uiState.update { it.copy(editing = editing as EditingMessage?) }
    }

    /** Sets the second model every send is also answered by ("Compare two models…"); null turns comparing off. */
    fun selectCompareModel(model: ChatModel?) {
        uiState.update { it.copy(compareModel = model) }
    }

    /** Closes the comparison card. */
    fun dismissCompare() {
        uiState.update { it.copy(compareText = null, compareStreaming = false, compareDone = false) }
    }

    /** Puts a message's raw [text] on the clipboard (on the main thread, where the clipboard service lives). */
    internal suspend fun copyMessage(text: String) = kotlinx.coroutines.withContext(Dispatchers.Main) {
        val clipboard = settingsRepository.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("chat4", text))
    }
}
