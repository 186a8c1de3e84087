/*
 * Starts a realtime voice session for the view model in fixed steps: a feature check, a quota
 * check, loading the provider and voice settings, creating the session through the API, connecting
 * the voice player, and finally starting a once-per-second ticker. Each step reports its progress
 * or failure through `viewModel.state`. Checks on the receiver scope's `isActive` between steps
 * stop the work once that scope is cancelled.
 */
package app.chat4

import android.util.Log
import app.speech.AppContextHolder
import app.speech.EmailTextProcessor
import androidx.lifecycle.viewModelScope
import com.ixrovio.rai.data.models.VoiceSessionRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.HttpException

internal suspend fun CoroutineScope.startVoiceSession(
  viewModel: RealtimeVoiceViewModel,
  sessionId: String?,
) {
  // This check runs before the try block and before `isConnecting` is ever set to true.
  if (!AppContextHolder.isFeatureEnabled()) {
    viewModel.state.update { it.copy(isConnecting = false, error = "Voice needs a connection.") }
    return
  }
  try {
    viewModel.state.update { it.copy(isConnecting = true, error = null, quotaExceeded = false) }

    if (!viewModel.checkVoiceQuota()) {
      val currentState = viewModel.state.value
      // A limit of -1 is shown as an active session rather than a quota message. For example, 3
      // used of a limit of 3 gives "Used 3/3 sessions today."
      val errorMsg =
        when (currentState.dailySessionsLimit) {
          -1 -> "Voice session already active"
          else ->
            "Voice quota exceeded. Used ${currentState.dailySessionsUsed}/${currentState.dailySessionsLimit} sessions today."
        }
      viewModel.state.update { it.copy(isConnecting = false, error = errorMsg, quotaExceeded = true) }
      return
    }

    // When this flag is set, the provider already held in state is kept as it is.
    if (!viewModel.openingMicAfterPermission) {
      val provider =
        viewModel.settingsRepository.getContextDiagnosticsFlow
          .first()
      viewModel.state.update { it.copy(provider = provider) }
    }

    // If the provider is null, `!!` throws here, and the generic catch turns that into a
    // user-facing error.
    val selectedProvider = viewModel.state.value.provider!!
    val token =
      viewModel.settingsRepository
        .getVoicePreferencesFlow(selectedProvider)
        .first()
    val cachedLastToken =
      viewModel.settingsRepository.getArtifactPerModeFlow
        .first()
    val cachedLastProvider =
      viewModel.settingsRepository.getContextDiagnosticsFlow
        .first()
    // The last token is only reused when it belongs to the provider currently in the state.
    val request =
      VoiceSessionRequest(
        conversationId = sessionId,
        provider = selectedProvider.wire,
        voice = token,
        model = if (cachedLastProvider == viewModel.state.value.provider) cachedLastToken else null,
      )

    val response = viewModel.apiService.createVoiceSession(request)

    // If the scope was cancelled during the API call, the created session goes to `launchRequest`
    // and state is left untouched.
    if (!isActive) {
      viewModel.launchRequest(response.roomName, response.conversationId)
      return
    }

    response.limits?.let { l ->
      viewModel.state.update {
        it.copy(
          dailySessionsUsed = l.dailySessionsUsed,
          dailySessionsLimit = l.dailySessionsLimit,
          dailyMinutesUsed = l.dailyMinutesUsed,
          dailyMinutesLimit = l.dailyMinutesLimit,
          maxSessionMinutes = l.maxSessionMinutes,
        )
      }
    }

    viewModel.state.update {
      it.copy(
        conversationId = response.conversationId,
        roomName = response.roomName,
      )
    }
    if (!isActive) return

    viewModel.voicePlayer?.connect(response.url, response.token, viewModel.createVoiceCallback())
    if (!isActive) {
      // The player is disconnected only when no `sessionJob` exists.
      if (viewModel.sessionJob == null) {
        viewModel.voicePlayer?.disconnect()
      }
      return
    }

    // Any earlier ticker is cancelled first, so only one loop calls `tick` at a time.
    viewModel.connectJob?.cancel()
    viewModel.connectJob =
      viewModel.viewModelScope.launch {
        // Inside `launch`, `isActive` refers to the new job, so the loop runs until this job or
        // `viewModelScope` is cancelled.
        while (isActive) {
          delay(1000)
          viewModel.timerJob.tick(viewModel)
        }
      }
  } catch (e: CancellationException) {
    // Cancellation is rethrown so that the generic `Exception` handler never reports it as an
    // error.
    throw e
  } catch (e: HttpException) {
    Log.e(viewModel.logTag, "HTTP error starting voice session: ${e.code()}", e)
    val msg =
      when (e.code()) {
        401 -> "Authentication required. Please sign in again."
        429 -> "Voice quota exceeded. Please try again tomorrow or upgrade your plan."
        else -> "Failed to start voice session: ${e.message()}"
      }
    // `quotaExceeded` is set to true only for HTTP 429.
    viewModel.state.update { it.copy(isConnecting = false, error = msg, quotaExceeded = e.code() == 429) }
  } catch (e: Exception) {
    Log.e(viewModel.logTag, "Failed to start voice session", e)
    viewModel.state.update {
      it.copy(isConnecting = false, error = EmailTextProcessor.userFacingError(e))
    }
  }
}
