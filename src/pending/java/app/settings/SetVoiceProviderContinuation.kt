package app.settings

import androidx.datastore.preferences.core.edit
import app.chat2.DataStoreProvider
import app.chat2.SetVoiceProviderAction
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
