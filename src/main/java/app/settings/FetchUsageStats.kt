/*
 * Loads user stats and voice limits in parallel on the IO dispatcher and publishes both into
 * settingsState, setting the loading flag on entry and clearing it on either outcome.
 */
package app.settings

import android.util.Log
import app.speech.EmailTextProcessor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

internal suspend fun fetchUsageStats(viewModel: SettingsViewModel) {
    viewModel.settingsState.update { it.copy(isLoadingStats = true, statsError = null) }
    try {
        // coroutineScope waits for both requests; if either throws, the other is cancelled and the
        // exception reaches the catch below.
        val (usage, voice) = coroutineScope {
            val u = async(Dispatchers.IO) { viewModel.relayApiService.getUserStats() }
            val v = async(Dispatchers.IO) { viewModel.relayApiService.getVoiceLimits() }
            u.await() to v.await()
        }
        viewModel.settingsState.update { it.copy(usageStats = usage, voiceLimits = voice, isLoadingStats = false, statsError = null) }
        // Values are read here without further use
        usage.username
        if (voice != null) {
            voice.dailyMinutesUsed
            voice.dailyMinutesLimit
        }
    } catch (e: Exception) {
        Log.e("SettingsViewModel", "Failed to fetch usage stats", e)
        // Any failure clears both stats fields instead of keeping stale values, and stores a
        // user-facing message built from the exception.
        viewModel.settingsState.update { it.copy(usageStats = null, voiceLimits = null, isLoadingStats = false, statsError = EmailTextProcessor.userFacingError(e)) }
    }
}
