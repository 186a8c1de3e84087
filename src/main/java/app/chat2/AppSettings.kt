package app.chat2

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.ClaudeAvailability
import com.ixrovio.rai.data.models.EffortLevel
import com.ixrovio.rai.data.models.VoiceProvider
import flows.VoiceProviderFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import settings.PreferenceFlow
import app.chat2.CommandParser as SettingsKeys

/**
 * Settings store over the process-wide dataStore; every flow field below is built once, when the
 * object is constructed.
 */
class ChatSettingsRepository(val appContext: Context) {
    /**
     * Read through the Context extension on every access rather than cached in a field.
     */
    val dataStore get() = appContext.dataStore

    val context: Context get() = appContext

    // Each flow is built once over the stored preferences and picks its setting by index.
    val getTitleFlow: PreferenceFlow<String?> = PreferenceFlow(dataStore.data, 12)
    val getSessionFlow: PreferenceFlow<String> = PreferenceFlow(dataStore.data, 23)
    /**
     * The same index can appear on both flow types, e.g. 12 for title and for show-search;
     * changing a number changes which stored setting the flow reads.
     */
    val getQuerySourceFlow: SettingFlow<Boolean> = SettingFlow(dataStore.data, 4)
    val getExpertModeFlow: SettingFlow<Boolean> = SettingFlow(dataStore.data, 10)
    val getBackgroundFlow: SettingFlow<Boolean> = SettingFlow(dataStore.data, 11)
    val getShowSearchFlow: SettingFlow<Boolean> = SettingFlow(dataStore.data, 12)
    val getShowTtsFlow: SettingFlow<Boolean> = SettingFlow(dataStore.data, 13)
    val getShowArtifactsFlow: SettingFlow<Boolean> = SettingFlow(dataStore.data, 14)
    val getAutoScrollFlow: SettingFlow<Boolean> = SettingFlow(dataStore.data, 15)
    val getModeFlow: PreferenceFlow<Boolean> = PreferenceFlow(dataStore.data, 2)
    val getProviderFlow: PreferenceFlow<Boolean> = PreferenceFlow(dataStore.data, 3)
    val getHistoryFlow: PreferenceFlow<String> = PreferenceFlow(dataStore.data, 4)
    val getModelFlow: PreferenceFlow<String> = PreferenceFlow(dataStore.data, 5)
    val pricingFlow: PreferenceFlow<ChatModel> = PreferenceFlow(dataStore.data, 6)
    val getDepthFlow: PreferenceFlow<Boolean> = PreferenceFlow(dataStore.data, 7)
    val getRegionFlow: PreferenceFlow<Boolean> = PreferenceFlow(dataStore.data, 8)
    val getHintFlow: PreferenceFlow<Boolean> = PreferenceFlow(dataStore.data, 9)
    val getAgentModeFlow: PreferenceFlow<Boolean> = PreferenceFlow(dataStore.data, 10)
    val getAgentModelFlow: PreferenceFlow<Boolean> = PreferenceFlow(dataStore.data, 11)
    val getSelectedChatModelFlow: PreferenceFlow<Boolean> = PreferenceFlow(dataStore.data, 13)
    val getSelectedTranscriptionModelFlow: PreferenceFlow<Boolean> = PreferenceFlow(dataStore.data, 14)
    val getSelectedTtsModelFlow: PreferenceFlow<Map<String, Float>> = PreferenceFlow(dataStore.data, 15)
    val getDefaultVoiceFlow: PreferenceFlow<EffortLevel> = PreferenceFlow(dataStore.data, 16)
    val selectedModelId: PreferenceFlow<String> = PreferenceFlow(dataStore.data, 17)
    val getWhisperModelDirFlow: PreferenceFlow<String> = PreferenceFlow(dataStore.data, 18)
    val getContextSummaryFlow: PreferenceFlow<Boolean> = PreferenceFlow(dataStore.data, 19)
    val getFileSearchRequiresConfirmationFlow: PreferenceFlow<Boolean> = PreferenceFlow(dataStore.data, 20)
    val getArtifactPerModeFlow: PreferenceFlow<String> = PreferenceFlow(dataStore.data, 21)
    val getContextDiagnosticsFlow: PreferenceFlow<VoiceProvider> = PreferenceFlow(dataStore.data, 22)
    val getQuotaFlow: PreferenceFlow<Boolean> = PreferenceFlow(dataStore.data, 24)
    val getPlanRateLimitFlow: PreferenceFlow<Boolean> = PreferenceFlow(dataStore.data, 25)
    val getPlanRateLimitStartFlow: PreferenceFlow<Long> = PreferenceFlow(dataStore.data, 26)
    val getPlanRateLimitUpdatedFlow: PreferenceFlow<Long> = PreferenceFlow(dataStore.data, 27)
    val getVoiceStreamingFlow: PreferenceFlow<String> = PreferenceFlow(dataStore.data, 28)
    val getVoiceTimingBudgetFlow: PreferenceFlow<Boolean> = PreferenceFlow(dataStore.data, 29)
    val getUseSessionCacheFlow: SettingFlow<Boolean> = SettingFlow(dataStore.data, 0)
    val getVoiceEnabledFlow: SettingFlow<Boolean> = SettingFlow(dataStore.data, 1)
    val tokenFlow: SettingFlow<Boolean> = SettingFlow(dataStore.data, 2)
    val isModelReady: SettingFlow<Boolean> = SettingFlow(dataStore.data, 3)
    val getShowFileSearchFlow: SettingFlow<String> = SettingFlow(dataStore.data, 5)
    val getArchiveFlow: SettingFlow<String> = SettingFlow(dataStore.data, 6)
    val getUncertaintyNoticeFlow: SettingFlow<String> = SettingFlow(dataStore.data, 7)
    val getCmdLimitFlow: SettingFlow<Boolean> = SettingFlow(dataStore.data, 8)
    val getSynthesisFlow: SettingFlow<Boolean> = SettingFlow(dataStore.data, 9)

    /**
     * Only the model's id is stored, so a reader must map the id back to a ChatModel.
     */
    suspend fun saveChatModel(model: ChatModel) {
        dataStore.edit { it[SettingsKeys.CHAT_MODEL] = model.id }
    }

    /**
     * Persisting comes first; if the edit throws, ClaudeAvailability keeps its old value.
     */
    suspend fun setClaudeAvailable(available: Boolean) {
        dataStore.edit { it[SettingsKeys.CLAUDE_AVAILABLE] = available }
        ClaudeAvailability.INSTANCE.setAvailable(available)
    }

    /**
     * The theme switches' reset (ToggleSyncCoroutine, ThemeSwitchContinuation): a picked theme drops the custom
     * colours. Clearing every key here sent the user back to the first-run screen each time dark mode came on.
     */
    suspend fun resetAllSettings() {
        dataStore.edit { for (key in listOf(SettingsKeys.CUSTOM_COLOR_MODE_ENABLED, SettingsKeys.CUSTOM_BACKGROUND_COLOR, SettingsKeys.CUSTOM_TEXT_COLOR)) it.remove(key) }
    }

    /** Asks for the user's name again on the next start: the first-run flag goes back to true. */
    suspend fun askNameNext() {
        dataStore.edit(SetFlagLambda(2, null))
    }

    /** Forgets the signed-out user: their stored name and the free-model flag. */
    suspend fun forgetUser() {
        dataStore.edit { RemoveKeysAction()(it) }
    }

    suspend fun setVoiceEnabled(enabled: Boolean) {
        dataStore.edit { it[SettingsKeys.DARK_MODE_ENABLED] = enabled }
    }

    suspend fun setAutoSaveEnabled(enabled: Boolean) {
        dataStore.edit { it[SettingsKeys.USE_LOCAL_LLM] = enabled }
    }

    /** The name app/settings' SelectModelTask turns the on-device model switch (USE_LOCAL_LLM) off under. */
    suspend fun setModelFlag(enabled: Boolean) = setAutoSaveEnabled(enabled)

    suspend fun setSelectedModelId(id: String) {
        dataStore.edit { it[SettingsKeys.LOCAL_MODEL_ID] = id }
    }

    /** Records a model's measured generation speed in the stored name=value list. */
    suspend fun setModelTokensPerSecond(id: String, tokensPerSecond: Float) {
        dataStore.edit(UpdateSettingLambda(id, tokensPerSecond, null))
    }

    suspend fun setHistoryEnabled(enabled: Boolean) {
        dataStore.edit { it[SettingsKeys.REEDER_MODE_ENABLED] = enabled }
    }

    /**
     * Unlike the fields above, each call builds a new VoiceProviderFlow over the same data.
     */
    fun getVoicePreferencesFlow(provider: VoiceProvider): VoiceProviderFlow =
        VoiceProviderFlow(dataStore.data, provider, this)

    // The names ChatRepository2 and assistant.ToolRegistry read these settings under: the on-device
    // model switch (USE_LOCAL_LLM) and the Settings → Device tools toggles, one flow per tool.
    val getClaudeAvailableFlow: SettingFlow<Boolean> get() = isModelReady
    val speechFlow: SettingFlow<Boolean> get() = getCmdLimitFlow
    val autoSaveFlow: SettingFlow<Boolean> get() = getSynthesisFlow
    val streamFlow: SettingFlow<Boolean> get() = getExpertModeFlow
    val attachmentFlow: SettingFlow<Boolean> get() = getShowSearchFlow
    val imageFlow: SettingFlow<Boolean> get() = getShowTtsFlow
    val fileFlow: SettingFlow<Boolean> get() = getShowArtifactsFlow

    // The names navigation/AppRootComposable reads the look under: the RAI accent that picks the
    // RuleDraft palette, then CommandParser's dark, reeder and custom-colour keys in their order.
    val languageFlow: SettingFlow<String> get() = getShowFileSearchFlow
    val darkModeFlow: PreferenceFlow<Boolean> get() = getContextSummaryFlow
    val dynamicColorFlow: PreferenceFlow<Boolean> get() = getAgentModeFlow
    val amoledModeFlow: PreferenceFlow<Boolean> get() = getPlanRateLimitFlow
    val backgroundColorFlow: PreferenceFlow<Long> get() = getPlanRateLimitStartFlow
    val accentColorFlow: PreferenceFlow<Long> get() = getPlanRateLimitUpdatedFlow
    val colorNameFlow: PreferenceFlow<String> get() = getVoiceStreamingFlow

    /** Whether conversations are kept on this device (Settings → Data controls); kept by default. */
    val storeConversationsFlow: Flow<Boolean> = dataStore.data.map { it[SettingsKeys.STORE_CONVERSATIONS] as Boolean? ?: true }
    val collectLocationFlow: Flow<Boolean> = dataStore.data.map { it[SettingsKeys.COLLECT_LOCATION] as Boolean? ?: false }

    suspend fun updateStoreConversations(enabled: Boolean) {
        dataStore.edit { it[SettingsKeys.STORE_CONVERSATIONS] = enabled }
    }

    // The names the email tools read these settings under: ReplyEmailTool's signature is the user's
    // stored name (USER_NAME, getHistoryFlow), and EmailSearchTools' local-LLM switch is USE_LOCAL_LLM.
    val tokenUsageFlow: PreferenceFlow<String> get() = getHistoryFlow
    val localLlmEnabled: SettingFlow<Boolean> get() = isModelReady

    // The names the app's start reads: AppRootComposable waits for the first-run flag (IS_FIRST_RUN,
    // getRegionFlow), and RAIApplication's settings observer collects the user's stored name.
    val systemPromptFlow: PreferenceFlow<Boolean> get() = getRegionFlow
    val userIdFlow: PreferenceFlow<String> get() = getHistoryFlow

    // The names settings2.ProfilesViewModel reads the look under: the RAI accent (RAI_ACCENT) and the
    // accent glint switch (RAI_GLINT), which is on until it is turned off.
    val accent: SettingFlow<String> get() = languageFlow
    val glint: Flow<Boolean> = dataStore.data.map { it[SettingsKeys.RAI_GLINT] as Boolean? ?: true }

    // The writes SettingsViewModel's setTheme and setWebSearch (the profile screen's applySettings)
    // hand on to: the picked theme (SELECTED_THEME, read back through getWhisperModelDirFlow) and
    // the web-search switch (WEB_SEARCH, through FlagEmitLambdaC).
    suspend fun setSelectedTheme(theme: String) {
        dataStore.edit { it[SettingsKeys.SELECTED_THEME] = theme }
    }

    suspend fun setWebSearch(enabled: Boolean) {
        dataStore.edit(FlagEmitLambdaC(enabled, null))
    }

    // The names chat4.HomeViewModel reads these settings under: the chat model (CHAT_MODEL), the
    // effort level (EFFORT_LEVEL) and the streaming switch (STREAMING_ENABLED); then settings that
    // have no key of their own elsewhere, stored plainly.
    val modelFlow: PreferenceFlow<ChatModel> get() = pricingFlow
    val claudeAvailableFlow: PreferenceFlow<Boolean> get() = getAgentModelFlow
    val freeModelAllowedFlow: PreferenceFlow<Boolean> get() = getSelectedChatModelFlow
    suspend fun setModel(model: ChatModel) = saveChatModel(model)
    val effortFlow: PreferenceFlow<EffortLevel> get() = getDefaultVoiceFlow
    val streamingFlow: PreferenceFlow<Boolean> get() = getDepthFlow
    val autoScrollFlow: Flow<Boolean> = dataStore.data.map { it[SettingsKeys.AUTO_SCROLL_ENABLED] as Boolean? ?: false }
    val telemetryFlow: Flow<Boolean> = dataStore.data.map { it[SettingsKeys.TELEMETRY_ENABLED] as Boolean? ?: false }
    val serverUrlFlow: Flow<String?> = dataStore.data.map { it[SettingsKeys.SERVER_URL] as String? }
    val speechModeFlow: Flow<Boolean> = dataStore.data.map { it[SettingsKeys.SPEECH_MODE_ENABLED] as Boolean? ?: false }
    val sttModeFlow: Flow<Boolean> = dataStore.data.map { it[SettingsKeys.STT_MODE_ENABLED] as Boolean? ?: false }

    suspend fun setInferenceMode(mode: String) {
        dataStore.edit { it[SettingsKeys.INFERENCE_MODE] = mode }
    }

    // The on-device engine options feature.usage.LlmViewModel reads; cpuThreads is null until set.
    val useGpu: Flow<Boolean> = dataStore.data.map { it[SettingsKeys.USE_GPU] as Boolean? ?: false }
    val cpuThreads: Flow<Int?> = dataStore.data.map { it[SettingsKeys.CPU_THREADS] as Int? }
    val useFlashAttention: Flow<Boolean> = dataStore.data.map { it[SettingsKeys.USE_FLASH_ATTENTION] as Boolean? ?: false }
    val useMmap: Flow<Boolean> = dataStore.data.map { it[SettingsKeys.USE_MMAP] as Boolean? ?: false }
    // The names settings.VoiceProviderRefresher combines, in its slot order, into the settings state
    // (SuspendTaskRunner case 0): the motion- and battery-aware switches, the theme keys and colours,
    // streaming, private memory, the six device tools, language, follow-ups, the on-device model,
    // chat model, web search, effort, the cloud AI voice and RAI Free.
    val hasOpenAiKey: SettingFlow<Boolean> get() = getUseSessionCacheFlow
    val hasAnthropicKey: SettingFlow<Boolean> get() = getBackgroundFlow
    val hasGrokKey: PreferenceFlow<Boolean> get() = darkModeFlow
    val hasImageApiKey: PreferenceFlow<Boolean> get() = dynamicColorFlow
    val hasRaiToken: PreferenceFlow<Boolean> get() = amoledModeFlow
    val promptCount: PreferenceFlow<Long> get() = backgroundColorFlow
    val inputTokens: PreferenceFlow<Long> get() = accentColorFlow
    val outputTokens: PreferenceFlow<String> get() = getWhisperModelDirFlow
    val actAsUser: PreferenceFlow<Boolean> get() = getDepthFlow
    val isDarkTheme: SettingFlow<Boolean> get() = tokenFlow
    val isBackupCoach: SettingFlow<Boolean> get() = getCmdLimitFlow
    val freeFormAssistant: SettingFlow<Boolean> get() = getSynthesisFlow
    val hasSeenWelcome: SettingFlow<Boolean> get() = getExpertModeFlow
    val showAvatarPicker: SettingFlow<Boolean> get() = getShowSearchFlow
    val cashOutEnabled: SettingFlow<Boolean> get() = getShowTtsFlow
    val agents: SettingFlow<Boolean> get() = getShowArtifactsFlow
    val selectedVoice: PreferenceFlow<String> get() = getModelFlow
    val hasVoiceOpenAi: PreferenceFlow<Boolean> get() = getProviderFlow
    val hasVoiceGrok: SettingFlow<Boolean> get() = isModelReady
    val chatModel: PreferenceFlow<ChatModel> get() = pricingFlow
    val webSearchEnabled: PreferenceFlow<Boolean> get() = getModeFlow
    val effortLevel: PreferenceFlow<EffortLevel> get() = getDefaultVoiceFlow
    val voiceEnabled: SettingFlow<Boolean> get() = getQuerySourceFlow
    val claudeAvailable: PreferenceFlow<Boolean> get() = getSelectedChatModelFlow
    fun createVoiceFlow(provider: VoiceProvider): VoiceProviderFlow = getVoicePreferencesFlow(provider)
}
