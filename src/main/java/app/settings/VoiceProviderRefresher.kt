/*
 * Combines twenty-six repository flows into one and, on each combined emission, runs
 * SuspendTaskRunner case 0 to copy the latest values into the view model's settings state.
 * combineTransform first waits until every flow has emitted once, then re-runs the block with the
 * latest values whenever any flow emits. refresh suspends for as long as the collection runs, so
 * it must be called from a coroutine that can stay active.
 */
package app.settings

import com.ixrovio.rai.data.models.VoiceProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combineTransform

/**
 * Combines the repository's settings flows and keeps the settings state up to date.
 */
class VoiceProviderRefresher(private val owner: SettingsViewModel) {
    suspend fun refresh() {
        val repository = owner.settingsRepository
        val hasOpenAiKey = repository.hasOpenAiKey
        // Get voice config flows from active providers
        val openAiVoice = repository.createVoiceFlow(VoiceProvider.OPENAI)
        // Voice flows are created per provider and fill slots 22 and 23.
        val grokVoice = repository.createVoiceFlow(VoiceProvider.GROK)
        val voiceEnabled = repository.voiceEnabled
        // Each flow's position in this array is the slot index that case 0 casts, so adding,
        // removing or reordering a flow must be matched there.
        val flows = arrayOf<Flow<Any?>>(
            hasOpenAiKey,
            repository.hasAnthropicKey,
            repository.hasGrokKey,
            repository.hasImageApiKey,
            repository.hasRaiToken,
            repository.promptCount,
            repository.inputTokens,
            repository.outputTokens,
            repository.actAsUser,
            repository.isDarkTheme,
            repository.isBackupCoach,
            repository.freeFormAssistant,
            repository.hasSeenWelcome,
            repository.showAvatarPicker,
            repository.cashOutEnabled,
            repository.agents,
            repository.selectedVoice,
            repository.hasVoiceOpenAi,
            repository.hasVoiceGrok,
            repository.chatModel,
            repository.webSearchEnabled,
            repository.effortLevel,
            openAiVoice,
            grokVoice,
            voiceEnabled,
            repository.claudeAvailable
        )

        // A new runner is built on each emission, with the combineTransform collector passed as
        // p0; collect() takes no action itself and only keeps the combined flow running.
        combineTransform<Any?, Unit>(*flows) { values ->
            SuspendTaskRunner(0, owner).run(this, values)
        }.collect()
    }
}
