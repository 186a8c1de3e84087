package flows

import androidx.datastore.preferences.core.Preferences
import app.chat2.ChatSettingsRepository
import app.chat2.CommandParser
import com.ixrovio.rai.data.models.VoiceProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The voice stored for [provider] (VOICE_NAME_OPENAI or VOICE_NAME_GROK), or null when none is stored
 * or the stored name is not one of the provider's voices. Built by
 * ChatSettingsRepository.getVoicePreferencesFlow for [owner].
 */
class VoiceProviderFlow(
    private val upstream: Flow<Preferences>,
    private val provider: VoiceProvider,
    private val owner: ChatSettingsRepository,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        val key = if (provider == VoiceProvider.GROK) CommandParser.VOICE_NAME_GROK else CommandParser.VOICE_NAME_OPENAI
        upstream.collect { preferences -> collector.emit(provider.voiceOrNull(preferences[key] as String?)) }
    }
}
