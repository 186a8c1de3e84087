/*
 * Holds the state a chat list screen observes: conversations, search results and the search query,
 * each kept as a StateFlow in viewModelScope. The init block wires the flows. Conversations follow
 * cloud history's encryption state. A launched coroutine refreshes stale cloud history before
 * collecting its combined state. Search results follow searchQuery through a debounce. Callers
 * drive search by writing searchQuery, and getPlan reads the stored user info directly.
 */
package app.chat5

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.VectorDatabase
import app.chat2.ChatSettingsRepository
import app.chat2.CloudHistoryRepository
import app.chat2.ConversationRepository
import app.embedding2.EmbeddingService
import app.facts.CloudSummaryContinuation
import app.notifications.ui.FlowSwitch as MappedFlow
import app.security.SecureAuthStore
import app.settings.SuspendTaskRunner
import app.chat4.UiLabelMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ChatViewModel(
    val conversationRepository: ConversationRepository,
    settingsRepository: ChatSettingsRepository,
    embeddingService: EmbeddingService,
    vectorDatabase: VectorDatabase,
    val cloudHistory: CloudHistoryRepository,
    val tokenManager: SecureAuthStore,
    val appContext: Context
) : ViewModel() {

    /**
     * Holds 0, the initialValue passed to stateIn, until the mapped flow emits.
     */
    val conversations: StateFlow<Any?>

    val searchResults: StateFlow<Any?>

    /**
     * Starts empty, and every write passes through the debounce and search set up in init.
     */
    val searchQuery = MutableStateFlow<String>("")

    init
    {
        // WhileSubscribed(5_000) keeps the upstream running for five seconds after the last
        // collector leaves, so a brief gap such as a configuration change does not restart it.
        conversations = MappedFlow(12, cloudHistory.encryptionStateFlow, this).stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = 0,
        )

        cloudHistory.syncing.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = false,
        )

        viewModelScope.launch {
            cloudHistory.refreshIfStale()
            // Collection starts only after refreshIfStale returns, and then holds this coroutine
            // until the flow completes or viewModelScope is cancelled.
            cloudHistory.combinedState.collect(
                CloudSummaryContinuation(
                    this@ChatViewModel,
                    20,
                )
            )
        }
        settingsRepository.colorNameFlow.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = "blue",
        )
        settingsRepository.getHistoryFlow.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = "",
        )
        val stateIn = searchQuery
        MutableStateFlow<Boolean>(false)

        // Emits an empty list until a query outlasts the debounce. transformLatest cancels a search
        // still running when a newer query arrives.
        searchResults = stateIn
            .debounce(UiLabelMapper(10))
            .transformLatest<String, Any?> { SuspendTaskRunner(5, this@ChatViewModel).run(this, it) }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = emptyList<Any?>(),
            )

    }
    /**
     * Returns "" when there is no user info, no plan, or a blank plan such as "  "; otherwise
     * returns the plan unchanged.
     */
    fun getPlan(): String = tokenManager.getUserInfo()?.plan?.takeIf { !it.isBlank() } ?: ""
}
