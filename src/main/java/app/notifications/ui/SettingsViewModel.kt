package app.notifications.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** A settings form's state: the last value saved and the error shown under the field, if any. */
data class SettingsFormState(val saved: String? = null, val error: String? = null)

/**
 * The settings form LambdaDispatcher's last kind edits: it shows the typed value as the field's error
 * text, then saves it; saving keeps the value and clears that text.
 */
class SettingsViewModel : ViewModel() {
    val state = MutableStateFlow(SettingsFormState())

    suspend fun save(value: String) {
        state.value = state.value.copy(saved = value, error = null)
    }
}
