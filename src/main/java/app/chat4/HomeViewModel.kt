package app.chat4

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat2.AuthRepository
import app.chat2.ChatSettingsRepository
import app.download.ChatAction
import app.download.ModelLoader
import app.speech.AppContextHolder
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.EffortLevel
import com.ixrovio.rai.data.models.LegalStatus
import com.ixrovio.rai.data.remote.RelayApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel(
    val settings: ChatSettingsRepository,
    val relay: RelayApiService,
    internal val onDevice: ModelLoader,
    context: Context,
    val authRepository: AuthRepository,
) : ViewModel() {

    // Legal status derived from the auth state; null until it is known.
    private val legalState: StateFlow<LegalStatus?> =
        authRepository.currentUser.map { it?.legal }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val _raiAcknowledged = MutableStateFlow(false)

    val raiAcknowledged = _raiAcknowledged

    val accountState = authRepository.authState

    val pendingAction = AuthRepository.PendingAction()

    /**
     * Eagerly shared so value holds the setting from construction onward, before any screen
     * collects; it is the default until the first emission.
     */
    val chatModel = settings.modelFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, ChatModel.DEFAULT)

    // Reasoning intensity from settings
    val effortLevel = settings.effortFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, EffortLevel.DEFAULT)

    val autoScroll = settings.autoScrollFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val streamingEnabled = settings.streamingFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val telemetryEnabled = settings.telemetryFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // On-device model state, skipping null emissions.
    val onDeviceState = onDevice.installedModelsFlow.filterNotNull()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val serverUrlState = settings.serverUrlFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val speechModeEnabled = settings.speechModeFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Unlike onDeviceState, this passes null emissions through.
     */
    val onDeviceModels = onDevice.installedModelsFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val modelCatalog =
        AppContextHolder.featureFlags

    val sttModeEnabled = settings.sttModeFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Starts as null and stays null until every source has a value, since combine waits for one
     * from each.
     */
    val combinedState = combine(modelCatalog, onDeviceState, serverUrlState) { models, deviceModels, url ->
        Triple(models, deviceModels, url)
    }.map { (models, deviceModels, url) ->
        pickerModels(models, deviceModels, url)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    init {
        // Separate coroutines, so a slow availability check does not delay the inference-mode
        // fetch.
        viewModelScope.launch {
            authRepository.getProfile()
        }

        // Whether Claude is offered follows the providers the relay serves (chat/providers).
        viewModelScope.launch { ClaudeAvailabilityChecker(this@HomeViewModel) }
        // Whether RAI Free is offered follows the relay's answer (chat/free-model), kept as FREE_MODEL_ALLOWED.
        // Off the main thread: a settings edit runs its change in the caller's context, so one left waiting for
        // the main looper would hold every later edit.
        viewModelScope.launch(Dispatchers.IO) { FreeModelCheckTask(this@HomeViewModel).run() }

        viewModelScope.launch {
            try {
                settings.setInferenceMode(relay.getInferenceMode())
            } catch (_: Exception) {
                // keep the current mode on failure
            }
        }
    }

    // Runs [action] at once, or holds it and asks for the RAI acknowledgement first.
    fun runAfterRaiAcknowledgement(action: () -> Unit) {
        val status = legalState.value
        // While the legal status is still unknown (null), the action is not held and runs at once.
        if (status != null && status.raiFreeAcknowledgedAt == null) {
            // Only one action is held; a later call replaces an earlier one.
            pendingAction.action = action
            authRepository.resetActionState()
            _raiAcknowledged.value = true
            return
        }
        action()
    }

    /** runAfterRaiAcknowledgement under the name the pickers' handlers call (ChatSelectionHandler, LoadChatAction). */
    fun acknowledgeLegal(action: () -> Any?) = runAfterRaiAcknowledgement { action() }

    // The picker's entries: the cloud models while the relay is reachable, then the installed
    // on-device models. The server URL is passed along but does not change the list.
    @Suppress("UNUSED_PARAMETER")
    private fun pickerModels(online: Boolean, installed: List<ChatAction>, serverUrl: String?): List<Any> =
        (if (online) ChatModel.entries else emptyList()) + installed

    // The chat input bar's state: the web-search switch (WEB_SEARCH, read through getModeFlow), the
    // on-device model switch (USE_LOCAL_LLM), whether the cloud is reachable (the network monitor),
    // the best installed on-device model, and whether it answers on its own as the offline fallback
    // (LOCAL_OFFLINE_FALLBACK, read through getQuotaFlow).
    val webSearchEnabled = settings.getModeFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // The pickers offer RAI Free while this is true (FreeModelCheckTask stores it).
    val freeModelAllowed = settings.freeModelAllowedFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val usingLocalModel = settings.localLlmEnabled
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val cloudReachable: StateFlow<Boolean> = modelCatalog

    val offlineModel: StateFlow<ChatAction?> = onDevice.installedModelsFlow.map { onDevice.pickBestModel() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val offlineReady = combine(settings.getQuotaFlow, offlineModel) { fallback, model -> fallback && model != null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    fun setWebSearchEnabled(enabled: Boolean) {
        viewModelScope.launch { ToggleSettingTask(this@HomeViewModel, enabled).run() }
    }

    // Steps to the next effort level after [current], wrapping from the last back to AUTO (EffortCycleAction kind 0).
    fun cycleEffort(current: EffortLevel) = EffortCycleAction(this, mutableStateOf(current), 0)()

    // Chooses the installed on-device model and turns the on-device path on.
    fun switchToModel(model: ChatAction) {
        viewModelScope.launch { onDevice.fetchModel(model) }
    }

    // The RAI Free gate's answer: accepting records the opt-in and runs the held action; declining
    // closes the gate and drops the held action.
    fun acknowledgeLegal(accepted: Boolean) {
        if (accepted) {
            viewModelScope.launch { FreeOptInCoroutine(this@HomeViewModel).run() }
        } else {
            _raiAcknowledged.value = false
            pendingAction.action = null
            authRepository.resetActionState()
        }
    }
}
