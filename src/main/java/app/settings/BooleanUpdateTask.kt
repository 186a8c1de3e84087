package app.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Saves the boolean preference behind one of the switch-style rows.
fun SettingsViewModel.setStoreConversations(enabled: Boolean) {
    // The write runs in viewModelScope, so it is cancelled if the ViewModel is cleared first.
    viewModelScope.launch { settingsRepository.updateStoreConversations(enabled) }
}
