package app.settings

import android.util.Log
import com.ixrovio.rai.data.models.UsageStatsResponse as UserStats
import com.ixrovio.rai.data.models.VoiceLimitsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// Loads the stats and the voice limits in parallel; voice limits may be unavailable and then come back as null.
internal suspend fun fetchStatsAndVoiceLimits(viewModel: SettingsViewModel): Pair<UserStats, VoiceLimitsResponse?> =
    coroutineScope {
        // A stats failure is not caught here. It cancels the voice request and propagates to the
        // caller.
        val statsDeferred = async(Dispatchers.IO) { viewModel.relayApiService.getUserStats() }
        val voiceDeferred = async(Dispatchers.IO) {
            try {
                viewModel.relayApiService.getVoiceLimits()
            } catch (e: Exception) {
                Log.w("SettingsViewModel", "Failed to fetch voice limits (may not be available)", e)
                null
            }
        }
        // Both requests are already running, so the wait is only as long as the slower one.
        Pair(statsDeferred.await(), voiceDeferred.await())
    }
