package app.settings2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.EmailVectorDao
import app.chat2.CloudHistoryRepository
import com.ixrovio.rai.data.remote.WebApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Owns the screen state: storage usage, shares and the derived chat count.
 */
class ReferralViewModel(
    val api: WebApiService,
    val cloud: CloudHistoryRepository,
    val conversationDao: EmailVectorDao,
) : ViewModel() {
    /**
     * Starts with null and false values; load() fills fields in as each call succeeds.
     */
    val _state = MutableStateFlow(StorageState(null, false, null, false, null))
    val state: StateFlow<StorageState> = _state.asStateFlow()

    /**
     * Load every remote piece of this screen's data. Each feeder is launched
     * in its own coroutine so a slow or failing call does not block the
     * others.
     */
    fun load() {
        // update is atomic, so the three coroutines can finish in any order without overwriting
        // each other's fields.
        // A failure keeps the previous value and sets the failed flag the pane shows.
        viewModelScope.launch { loadStorageUsageCoroutine(this@ReferralViewModel) }
        viewModelScope.launch { loadSharesCoroutine(this@ReferralViewModel) }
        viewModelScope.launch {
            // Compute derived chat count excluding temporary records.
            runCatching {
                // Loads every record and counts in memory.
                conversationDao.getAll().count { !it.temporary }
            }.onSuccess { count -> _state.update { it.copy(chatCount = count) } }
        }
    }

    /**
     * Revokes [link] on the server; only once that succeeds is it dropped from the list (a null
     * list stays null). [notify] gets the outcome (RevokeShareCollector's step, with
     * CallbackForwarder's messages).
     */
    fun revokeSharedLink(link: app.chat2.SharedLink, notify: (String) -> Unit) {
        viewModelScope.launch {
            val err = runCatching { api.revokeShare(link.id) }.exceptionOrNull()
            if (err == null) {
                _state.update { s -> s.copy(shares = s.shares?.filterNot { it.id == link.id }) }
            }
            app.notifications.ui.CallbackForwarder({ notify(it as String) }, 6)(err == null)
        }
    }

    /**
     * Deletes every saved conversation, in the cloud and on this device, through the settings'
     * conversation repository, after the chats' search index (the vector database); on success the
     * chat count drops to 0 and the storage usage and shared links are loaded again. [notify] gets
     * the outcome.
     */
    fun deleteAllChats(settings: app.settings.SettingsViewModel, notify: (String) -> Unit) {
        viewModelScope.launch {
            runCatching { settings.vectorDatabase.clearAllEmbeddings(); settings.conversationRepository.clearAll(true) }
                .onSuccess {
                    _state.update { it.copy(chatCount = 0) }
                    load()
                    notify("All conversations and history cleared successfully")
                }
                .onFailure { error -> notify("Failed to clear conversations: " + error.message) }
        }
    }
}
