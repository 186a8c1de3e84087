package app.chat2

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.ClaudeAvailability
import com.ixrovio.rai.data.models.VoiceProvider
import flows.VoiceProviderFlow
import settings.PreferenceFlow

/**
 * Settings store over the process-wide dataStore; every flow field below is built once, when the
 * object is constructed.
 */
class AppSettings(private val appContext: Context) {
    /**
     * Read through the Context extension on every access rather than cached in a field.
     */
    private val dataStore get() = appContext.dataStore

    // Each flow is built once over the stored preferences and picks its setting by index.
    val getTitleFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 12)
    val getSessionFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 23)
    /**
     * The same index can appear on both flow types, e.g. 12 for title and for show-search;
     * changing a number changes which stored setting the flow reads.
     */
    val getQuerySourceFlow: SettingFlow = SettingFlow(dataStore.data, 4)
    val getExpertModeFlow: SettingFlow = SettingFlow(dataStore.data, 10)
    val getBackgroundFlow: SettingFlow = SettingFlow(dataStore.data, 11)
    val getShowSearchFlow: SettingFlow = SettingFlow(dataStore.data, 12)
    val getShowTtsFlow: SettingFlow = SettingFlow(dataStore.data, 13)
    val getShowArtifactsFlow: SettingFlow = SettingFlow(dataStore.data, 14)
    val getAutoScrollFlow: SettingFlow = SettingFlow(dataStore.data, 15)
    val getModeFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 2)
    val getProviderFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 3)
    val getHistoryFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 4)
    val getModelFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 5)
    val getContentFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 6)
    val getDepthFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 7)
    val getRegionFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 8)
    val getHintFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 9)
    val getAgentModeFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 10)
    val getAgentModelFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 11)
    val getSelectedChatModelFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 13)
    val getSelectedTranscriptionModelFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 14)
    val getSelectedTtsModelFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 15)
    val getDefaultVoiceFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 16)
    val getKokoroModelDirFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 17)
    val getWhisperModelDirFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 18)
    val getContextSummaryFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 19)
    val getFileSearchRequiresConfirmationFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 20)
    val getArtifactPerModeFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 21)
    val getContextDiagnosticsFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 22)
    val getQuotaFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 24)
    val getPlanRateLimitFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 25)
    val getPlanRateLimitStartFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 26)
    val getPlanRateLimitUpdatedFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 27)
    val getVoiceStreamingFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 28)
    val getVoiceTimingBudgetFlow: PreferenceFlow = PreferenceFlow(dataStore.data, 29)
    val getUseSessionCacheFlow: SettingFlow = SettingFlow(dataStore.data, 0)
    val getVoiceEnabledFlow: SettingFlow = SettingFlow(dataStore.data, 1)
    val getAutoSaveFlow: SettingFlow = SettingFlow(dataStore.data, 2)
    val getClaudeAvailableFlow: SettingFlow = SettingFlow(dataStore.data, 3)
    val getShowFileSearchFlow: SettingFlow = SettingFlow(dataStore.data, 5)
    val getArchiveFlow: SettingFlow = SettingFlow(dataStore.data, 6)
    val getUncertaintyNoticeFlow: SettingFlow = SettingFlow(dataStore.data, 7)
    val getCmdLimitFlow: SettingFlow = SettingFlow(dataStore.data, 8)
    val getSynthesisFlow: SettingFlow = SettingFlow(dataStore.data, 9)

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
        ClaudeAvailability.setAvailable(available)
    }

    /**
     * Clears every stored key at once; the in-memory ClaudeAvailability value is not touched, so
     * it can differ from the stored one until set again.
     */
    suspend fun resetAllSettings() {
        dataStore.edit { it.clear() }
    }

    suspend fun setVoiceEnabled(enabled: Boolean) {
        dataStore.edit { it[SettingsKeys.VOICE_ENABLED] = enabled }
    }

    suspend fun setAutoSaveEnabled(enabled: Boolean) {
        dataStore.edit { it[SettingsKeys.AUTO_SAVE] = enabled }
    }

    suspend fun setHistoryEnabled(enabled: Boolean) {
        dataStore.edit { it[SettingsKeys.CHAT_HISTORY] = enabled }
    }

    /**
     * Unlike the fields above, each call builds a new VoiceProviderFlow over the same data.
     */
    fun getVoicePreferencesFlow(provider: VoiceProvider): VoiceProviderFlow =
        VoiceProviderFlow(dataStore.data, provider, this)
}
