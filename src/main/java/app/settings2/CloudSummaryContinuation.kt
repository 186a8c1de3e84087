package app.settings2

import androidx.lifecycle.viewModelScope
import app.chat2.CommandParser
import app.chat2.SaveBooleanPrefActionR
import app.chat2.StoreFlagLambda1
import app.chat2.StoreFlagLambda3
import app.chat2.edit
import androidx.datastore.preferences.core.edit
import app.settings.SettingsViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The change handler of ComposeToggleContent's switches, by [kind]: 2 shows or hides the synced
 * Gmail list; 6, 7, 8, 9, 10 and 19 store the system info, battery, storage, network, contacts and
 * messages tool switches that ToolRegistry offers the tools by; 17 stores the follow-ups switch.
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
                7 -> store.edit(StoreFlagLambda1(enabled, null))
                10 -> store.edit(StoreFlagLambda3(enabled, null))
                17 -> store.edit(SaveBooleanPrefActionR(enabled, null))
                else -> store.edit { prefs ->
                    val key = when (kind) {
                        6 -> CommandParser.TOOL_SYSTEM_INFO_ENABLED
                        8 -> CommandParser.TOOL_STORAGE_ENABLED
                        9 -> CommandParser.TOOL_NETWORK_ENABLED
                        else -> CommandParser.TOOL_MESSAGES_ENABLED
                    }
                    prefs[key] = enabled
                }
            }
        }
    }
}
