package app.settings

import app.chat2.DataStoreProvider
import app.chat2.VoiceProviderEmitLambda as SetVoiceProviderAction
import app.chat2.edit
import com.ixrovio.rai.data.models.VoiceProvider

// Writes the voice provider and its key to the settings store.
internal suspend fun setVoiceProvider(
    owner: SettingsViewModel,
    provider: VoiceProvider,
    key: String,
) {
    // Key and provider go to a single edit call, which DataStore applies as one atomic update.
    DataStoreProvider.dataStore(owner.settingsRepository.context).edit(
        SetVoiceProviderAction(
            key,
            provider,
            null,
        ),
    )
}

/** The launch block of setVoiceProvider (dispatch.ActionInvoker kind 14). */
class SetVoiceProviderContinuation(val owner: SettingsViewModel, val provider: VoiceProvider, val key: String, continuation: Any?) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = setVoiceProvider(owner, provider, key)
}
