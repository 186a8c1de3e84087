package app.settings

import android.app.Application
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.EmailVectorDao as ConversationDao
import app.chat.MessageDao
import app.chat.VectorDatabase
import app.chat.VectorEmailDatabase
import app.chat2.AuthRepository
import app.chat2.BillingRepository
import app.chat2.ChatSettingsRepository
import app.chat2.ConversationRepository
import app.chat2.GmailAuthManager
import app.embedding2.EmailEmbeddingService
import app.embedding2.LocalLlmService
import app.speech.ActivityRecognitionManager
import app.speech.DeviceInfoCollector
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.LegalStatus
import com.ixrovio.rai.data.models.UsageStatsResponse as UserStats
import com.ixrovio.rai.data.remote.RelayApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private const val TAG = "SettingsViewModel"

/**
 * Mirrors repository settings and counters as StateFlows. Every collection runs in viewModelScope
 * and stops when the ViewModel is cleared.
 */
class SettingsViewModel(
    @JvmField val application: Application,
    val settingsRepository: ChatSettingsRepository,
    internal val motionDetector: ActivityRecognitionManager,
    internal val deviceInfoProvider: DeviceInfoCollector,
    internal val vectorDatabase: VectorDatabase,
    internal val conversationRepository: ConversationRepository,
    conversationDao: ConversationDao,
    messageDao: MessageDao,
    val relayApiService: RelayApiService,
    internal val localLLMService: LocalLlmService,
    internal val database: RAIDatabase,
    internal val emailEmbeddingService: EmailEmbeddingService,
    internal val vectorEmailDatabase: VectorEmailDatabase,
    gmailAuthManager: GmailAuthManager,
    internal val billingRepository: BillingRepository,
    internal val authRepository: AuthRepository
) : ViewModel() 
{

    private val _uiState = MutableStateFlow(SettingsUiState())

    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    // The names the settings/*.kt extension functions write the state under.
    internal val settingsState get() = _uiState
    internal val _settingsState get() = _uiState

    /**
     * Started eagerly so selectModel can read .value synchronously. It stays null until
     * currentUser emits, and also while there is no user.
     */
    val legalStatus: StateFlow<LegalStatus?> = authRepository.currentUser
        .map { it?.legal }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    internal val _showRaiFreeLegalPrompt = MutableStateFlow(false)
    val showRaiFreeLegalPrompt: StateFlow<Boolean> = _showRaiFreeLegalPrompt.asStateFlow()

    /**
     * Must stay declared above init, because property initializers and init run in source order
     * and init collects this field.
     */
    val authState = authRepository.authState

    /**
     * The second argument is what observers see until the repository's first emission.
     */
    val languagePreference: StateFlow<String> = toStateFlow(settingsRepository.languageFlow, "aerendir")
    val themeMode: StateFlow<String> = toStateFlow(settingsRepository.getArchiveFlow, "m")
    val fontFamily: StateFlow<String> = toStateFlow(settingsRepository.getUncertaintyNoticeFlow, "inter")
    val aiSummaries: StateFlow<String> = toStateFlow(settingsRepository.selectedModelId, "default")
    val autoCategorize: StateFlow<String> = toStateFlow(settingsRepository.getWhisperModelDirFlow, "system")
    val chatTtsEnabled: StateFlow<Boolean> = toStateFlow(settingsRepository.getFileSearchRequiresConfirmationFlow, true)
    val selectedRealtimeModel: StateFlow<String> = toStateFlow(settingsRepository.getArtifactPerModeFlow, "gpt-realtime-2")
    val selectedImageModel: StateFlow<String> = toStateFlow(settingsRepository.getSessionFlow, "gpt-image-2")
    val imageGenerationEnabled: StateFlow<Boolean> = toStateFlow(settingsRepository.getQuotaFlow, true)
    val userEmail: StateFlow<String?> = toStateFlow(authRepository.currentUser.map { it?.email }, null)

    private val _userStats = MutableStateFlow<UserStats?>(null)
    val userStats: StateFlow<UserStats?> = _userStats.asStateFlow()

    private val _isLoadingStats = MutableStateFlow(false)
    val isLoadingStats: StateFlow<Boolean> = _isLoadingStats.asStateFlow()

    /**
     * Each source gets its own coroutine because collect suspends until cancelled, so a second
     * collect in the same coroutine would never start.
     */
    init {
        viewModelScope.launch {
            motionDetector.currentActivity.collect { activity ->
                _uiState.update { it.copy(currentMotionState = activity) }
            }
        }
        viewModelScope.launch {
            conversationRepository.conversationCount.collect { count ->
                _uiState.update { it.copy(conversationCount = count) }
            }
        }
        // Device info is read once, on Default rather than the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            val deviceInfo = deviceInfoProvider.getDeviceInfo()
            _uiState.update { it.copy(deviceInfo = deviceInfo) }
        }
        viewModelScope.launch {
            localLLMService.isModelDownloaded.collect { downloaded ->
                _uiState.update { it.copy(isModelDownloaded = downloaded) }
            }
        }
        viewModelScope.launch {
            vectorDatabase.memoryCount.collect { count ->
                _uiState.update { it.copy(memoryCount = count) }
            }
        }
        viewModelScope.launch {
            vectorEmailDatabase.emailCount.collect { count ->
                _uiState.update { it.copy(indexedEmailCount = count) }
            }
        }
        viewModelScope.launch {
            emailEmbeddingService.isIndexing.collect { indexing ->
                _uiState.update { it.copy(isIndexingEmails = indexing) }
            }
        }
        viewModelScope.launch {
            authState.collect { state ->
                _uiState.update { it.copy(authState = state) }
            }
        }
    }

    /**
     * Holds true until the stored value arrives, while collectLocation below holds false.
     */
    val storeConversations: StateFlow<Boolean> = settingsRepository.storeConversationsFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val collectLocation: StateFlow<Boolean> = settingsRepository.collectLocationFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Eager sharing starts collecting immediately and keeps the latest value for the ViewModel's
     * lifetime.
     */
    private fun <T> toStateFlow(flow: Flow<T>, initialValue: T): StateFlow<T> =
        flow.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue)

    fun fetchSubscription() {
        viewModelScope.launch {
            // Set loading state
            _uiState.update { it.copy(isLoadingSubscription = true, subscriptionError = null) }

            billingRepository.getSubscription()
                .onSuccess { subscription ->
                    _uiState.update {
                        it.copy(subscription = subscription, isLoadingSubscription = false, subscriptionError = null)
                    }
                }
                .onFailure { error ->
                    Log.e(TAG, "Failed to fetch subscription", error)
                    _uiState.update {
                        // The subscription is cleared on failure so an earlier result is never
                        // shown beside the error message.
                        it.copy(subscription = null, isLoadingSubscription = false, subscriptionError = error.message)
                    }
                }
        }
    }

    fun selectModel(model: ChatModel, acknowledgedLegal: Boolean = false) {
        // RAI_FREE requires the legal acknowledgement before it can be selected.
        if (model == ChatModel.RAI_FREE && !acknowledgedLegal) {
            val status = legalStatus.value

            // A null status, meaning the user is not loaded yet, skips the prompt and saves the
            // model directly.
            if (status != null && status.raiFreeAcknowledgedAt == null) {
                authRepository.resetActionState()
                // Returns without saving the model; acknowledgeRaiFree completes the selection
                // later.
                _showRaiFreeLegalPrompt.value = true
                return
            }
        }

        viewModelScope.launch {
            settingsRepository.saveChatModel(model)
        }
    }

    fun refreshUserStats() {
        viewModelScope.launch {
            _isLoadingStats.value = true
            // voiceLimits is null when that request failed, while stats is always present here.
            val (stats, voiceLimits) = fetchStatsAndVoiceLimits(this@SettingsViewModel)
            _userStats.value = stats
            _uiState.update { it.copy(voiceLimits = voiceLimits) }
            _isLoadingStats.value = false
        }
    }

    fun acknowledgeRaiFree() {
        viewModelScope.launch {
            authRepository.acknowledgeRaiFree()
            _showRaiFreeLegalPrompt.value = false
            // Passing acknowledgedLegal = true skips the check, because legalStatus may still hold
            // the pre-acknowledgement value until currentUser emits again.
            selectModel(ChatModel.RAI_FREE, acknowledgedLegal = true)
        }
    }

    /** Loads the voice limits into the state; a failed request leaves the earlier limits in place. */
    fun loadVoiceLimits() {
        viewModelScope.launch {
            runCatching { relayApiService.getVoiceLimits() }
                .onSuccess { limits -> _uiState.update { it.copy(voiceLimits = limits) } }
                .onFailure { Log.w(TAG, "Failed to load voice limits", it) }
        }
    }
}
