package app.chat4

import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.edit
import app.chat2.ChatSettingsRepository
import app.chat2.CommandParser
import kotlinx.coroutines.CoroutineScope

/**
 * The "+" menu's Private Memory mode switch (ChatActions2 26): flips the screen's flag and stores it, so that the
 * send path (which reads it through ChatSettingsRepository.tokenFlow) keeps the chat's turns on this device.
 */
class ToggleFlagJob(
    private val settings: ChatSettingsRepository,
    private val state: MutableState<Boolean>,
    continuation: Any? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val on = !state.value
        state.value = on
        settings.dataStore.edit { it[CommandParser.PRIVATE_MEMORY_ENABLED] = on }
    }
}
