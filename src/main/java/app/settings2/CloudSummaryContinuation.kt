package app.settings2

import androidx.lifecycle.viewModelScope
import app.chat2.CommandParser
import app.chat2.SaveBooleanPrefActionR
import app.chat2.StoreFlagLambda1
import app.chat2.edit
import androidx.datastore.preferences.core.edit
import app.settings.ClearChatCacheCoroutine
import app.settings.ClearEmailCacheCoroutine
import app.settings.ClearSyncStateCoroutine
import app.settings.ClearVectorCacheCoroutine
import app.settings.SettingsViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The change handler of ComposeToggleContent's switches, by [kind]: 2 shows or hides the synced
 * Gmail list; 6, 7, 8, 9, 10 and 19 store the system info, battery, storage, network, contacts and
 * messages tool switches that ToolRegistry offers the tools by (6, 8, 9 and 10 through the first commit's
 * Clear…Coroutine bodies); 17 stores the follow-ups switch.
 */
class CloudSummaryContinuation(private val viewModel: SettingsViewModel, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        if (kind == 2) {
            viewModel.settingsState.update { it.copy(gmailEmailDetailsExpanded = enabled) }
            return
        }
        val store = viewModel.settingsRepository.dataStore
        viewModel.viewModelScope.launch {
            when (kind) {
                6 -> viewModel.ClearVectorCacheCoroutine(enabled)
                7 -> store.edit(StoreFlagLambda1(enabled, null))
                8 -> viewModel.ClearSyncStateCoroutine(enabled)
                9 -> viewModel.ClearChatCacheCoroutine(enabled)
                10 -> viewModel.ClearEmailCacheCoroutine(enabled)
                17 -> store.edit(SaveBooleanPrefActionR(enabled, null))
                else -> store.edit { prefs -> prefs[CommandParser.TOOL_MESSAGES_ENABLED] = enabled }
            }
        }
    }
}
