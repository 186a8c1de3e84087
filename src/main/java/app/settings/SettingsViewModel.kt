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
import com.ixrovio.rai.data.models.AuthState
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.LegalStatus
import com.ixrovio.rai.data.models.ReferralResponse
import com.ixrovio.rai.data.models.UserInfo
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
import com.ixrovio.rai.data.models.VoiceProvider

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
    internal val context: android.content.Context get() = application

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
    /** Load the selected local model as the app opens (RAI_LOCAL_AUTOLOAD): the on-device models pane's switch, stored by saveBooleanPrefWTask. */
    val localAutoLoad: StateFlow<Boolean> = toStateFlow(
        app.chat2.DataStoreProvider.getDataStore2(settingsRepository.appContext).data.map { it[app.chat2.CommandParser.RAI_LOCAL_AUTOLOAD] as Boolean? ?: true }, true)
    val chatTtsEnabled: StateFlow<Boolean> = toStateFlow(settingsRepository.getFileSearchRequiresConfirmationFlow, true)
    val selectedRealtimeModel: StateFlow<String> = toStateFlow(settingsRepository.getArtifactPerModeFlow, "gpt-realtime-2")
    val selectedImageModel: StateFlow<String> = toStateFlow(settingsRepository.getSessionFlow, "gpt-image-2")

    // The Models pane (ModelPicker) by the names it reads: the voice and image model, and the RAI Free consent prompt with
    // its status, which ChatSettingsAction's kinds 2 (opt in) and 3 (decline) end.
    val voiceModel: StateFlow<String> get() = selectedRealtimeModel
    val imageModel: StateFlow<String> get() = selectedImageModel
    val showStatus: StateFlow<Boolean> get() = showRaiFreeLegalPrompt
    val status get() = authRepository.actionState

    fun dismissStatus() {
        app.settings2.ChatSettingsAction(this, 3).invoke()
    }

    fun confirmStatus() {
        app.settings2.ChatSettingsAction(this, 2).invoke()
    }

    /** Stores the realtime voice model [model] of [provider] (setVoiceProvider), which the next voice session asks for. */
    fun selectVoiceModel(provider: VoiceProvider?, model: String) {
        viewModelScope.launch { setVoiceProvider(this@SettingsViewModel, provider ?: VoiceProvider.DEFAULT, model) }
    }

    /** Stores the image model [model] (saveStringPrefVTask), which image requests then name. */
    fun selectImageModel(model: String) {
        viewModelScope.launch { saveStringPrefVTask(model) }
    }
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
        viewModelScope.launch { ClaudeAvailabilityChecker(this@SettingsViewModel).check() }
        // The stored settings (theme, tools, follow-ups, models, …) mirrored into the settings state.
        viewModelScope.launch { VoiceProviderRefresher(this@SettingsViewModel).refresh() }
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
        viewModelScope.launch { userEmail.collect { email -> _uiState.update { it.copy(userEmail = email) } } }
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

            // A null status, meaning the user is not loaded yet, counts as not acknowledged and
            // shows the prompt.
            if (status == null || status.raiFreeAcknowledgedAt == null) {
                authRepository.resetActionState()
                // Returns without saving the model; acknowledgeRaiFree completes the selection
                // later.
                _showRaiFreeLegalPrompt.value = true
                return
            }
        }

        viewModelScope.launch { selectModelTask(model) }
    }

    /** The on-device model session that SelectModelTask restarts once a cloud model is chosen. */
    internal val modelSession get() = localLLMService

    fun refreshUserStats() {
        viewModelScope.launch {
            _isLoadingStats.value = true
            // voiceLimits is null when that request failed, while stats is always present here.
            val (stats, voiceLimits) = fetchStatsAndVoiceLimits(this@SettingsViewModel)
            _userStats.value = stats
            _uiState.update { it.copy(usageStats = stats, voiceLimits = voiceLimits) }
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


    // The names the settings2 screens (profiles, data & privacy, usage) call the view model under.

    /** The screen state as the settings2 screens collect it: the same state as [uiState]. */
    val settingsFlow: StateFlow<SettingsUiState> get() = uiState

    /**
     * Mirrors the user's name (USER_NAME) into the screen state, with RAI Free's permission and the
     * on-device switch; the theme, chat model, web search and effort come through VoiceProviderRefresher.
     */
    init {
        viewModelScope.launch {
            settingsRepository.userIdFlow.collect { name -> _uiState.update { it.copy(displayName = name.ifBlank { null }) } }
        }
        // The Models pane offers RAI Free while it is allowed, and marks no chat model while an on-device one answers.
        viewModelScope.launch {
            settingsRepository.freeModelAllowedFlow.collect { allowed -> _uiState.update { it.copy(openWeights = allowed) } }
        }
        viewModelScope.launch {
            settingsRepository.localLlmEnabled.collect { local -> _uiState.update { it.copy(chatModelOverridden = local) } }
        }
    }

    /** Stores the theme; "dark" turns the dark-mode key on and "reeder" the reeder key, others turn both off. */
    fun setTheme(theme: String) {
        viewModelScope.launch {
            settingsRepository.setSelectedTheme(theme)
            settingsRepository.setVoiceEnabled(theme == "dark")
            settingsRepository.setHistoryEnabled(theme == "reeder")
        }
    }

    fun setWebSearch(enabled: Boolean) {
        viewModelScope.launch { settingsRepository.setWebSearch(enabled) }
    }

    fun setEffort(level: com.ixrovio.rai.data.models.EffortLevel) {
        viewModelScope.launch { saveEffortLevelTask(level) }
    }

    /** Reloads the profile, whose legal part [legalStatus] follows. */
    fun loadLegalStatus() {
        viewModelScope.launch { authRepository.getProfile() }
    }

    /**
     * Runs until cancelled: each time the connection state arrives, the legal statuses are loaded
     * again while they are still unknown.
     */
    suspend fun observeDevices() {
        app.speech.AppContextHolder.featureFlagsAsFlow().collect { online ->
            if (online && legalStatus.value == null) authRepository.getProfile()
        }
    }

    /** Opens the delete-account confirmation. */
    fun requestAccountDeletion() {
        _uiState.update { it.copy(showDeleteAccountDialog = true, deleteAccountError = null) }
    }

    /** Closes both delete-account dialogs and clears their error. */
    fun cancelAccountDeletion() {
        _uiState.update {
            it.copy(showDeleteAccountDialog = false, showDeleteAccountOtpDialog = false, deleteAccountError = null)
        }
    }

    /**
     * Asks the server to delete the account with the typed [password]; the server emails a code,
     * so on success the confirmation closes and the code dialog opens. A failure stays in the
     * confirmation as its error.
     */
    fun deleteAccount(password: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(deleteAccountLoading = true, deleteAccountError = null) }
            authRepository.requestDeleteAccount(password)
                .onSuccess { response ->
                    _uiState.update {
                        if (response.success) {
                            it.copy(
                                deleteAccountLoading = false,
                                showDeleteAccountDialog = false,
                                showDeleteAccountOtpDialog = true,
                                deleteAccountOtpSent = true,
                            )
                        } else {
                            it.copy(deleteAccountLoading = false, deleteAccountError = response.message ?: "Failed to request account deletion")
                        }
                    }
                }
                .onFailure { error ->
                    Log.e(TAG, "requestDeleteAccount FAILED: ${error.message}")
                    _uiState.update { it.copy(deleteAccountLoading = false, deleteAccountError = error.message) }
                }
        }
    }

    /** Sends the emailed [code] to finish the deletion (ConfirmDeleteAccountCoroutine). */
    fun confirmDeleteAccount(code: String) {
        viewModelScope.launch { ConfirmDeleteAccountCoroutine(code) }
    }

    /** Signs this device out; logout first wipes the saved key, local data, caches and stored user. */
    fun wipeDevice() {
        viewModelScope.launch { authRepository.logout() }
    }

    /** Signs out of this device: the settings sheet's and the account pane's sign-out (which also closes settings). */
    fun signOut(nav: SettingsSections? = null) {
        wipeDevice()
        nav?.close?.invoke()
    }

    /** The account pane's reads: the state, the signed-in user, and the invite link (fetchReferral writes it). */
    val state: StateFlow<SettingsUiState> get() = uiState
    val userInfo: StateFlow<UserInfo?> = toStateFlow(authRepository.authState.map { (it as? AuthState.Authenticated)?.user }, null)
    internal val pendingState = MutableStateFlow<ReferralResponse?>(null)
    internal val loadingState = MutableStateFlow(false)
    val referral: StateFlow<ReferralResponse?> get() = pendingState
    val referralFailed: StateFlow<Boolean> get() = loadingState

    fun loadReferral() {
        viewModelScope.launch { fetchReferral(this@SettingsViewModel) }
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
