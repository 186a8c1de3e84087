/*
 * Keeps the security screen's state in one flow, which changes by two routes. loadSecuritySettings
 * fetches sessions, history, TOTP status, passkeys and referral at the same time and merges them
 * in a single update. runAction wraps a suspend action, such as those built by this package's
 * extension functions. It sets busy while the action runs, then turns the result into a notice or
 * an error message.
 */
package security

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.security.NudgeStore
import app.security.PasskeyAuth
import app.security.SecureAuthStore
import app.chat2.AuthRepository
import com.ixrovio.rai.data.models.TotpStatus
import com.ixrovio.rai.data.remote.AuthApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.HttpException
import app.speech.EmailTextProcessor
import java.util.UUID

@HiltViewModel
class SecurityViewModel @Inject constructor(
    val api: AuthApiService,
    val tokens: SecureAuthStore,
    val passkeyAuth: PasskeyAuth,
    val authRepository: AuthRepository,
    val nudges: NudgeStore
) : ViewModel() {
    @JvmField
    val mutableState = MutableStateFlow(
        SecurityUiState(
            loading = true,
            sessions = emptyList(),
            thisDeviceId = null,
            history = emptyList(),
            totp = TotpStatus(),
            passkeys = emptyList(),
            referral = null,
            setupSecret = null,
            setupUri = null,
            recoveryCodes = null,
            busy = false,
            error = null,
            notice = null
        )
    )

    /**
     * Read-only view for observers. All writes go through mutableState.
     */
    val uiState: StateFlow<SecurityUiState> = mutableState.asStateFlow()

    fun loadSecuritySettings() {
        viewModelScope.launch {
            mutableState.update { state -> state.copy(loading = true, error = null) }
            // Reuses the stored device ID, or creates and saves a random UUID on first use. If
            // reading or writing preferences fails, deviceId is left null and the load still goes
            // ahead.
            val deviceId = runCatching {
                val prefs = tokens.prefs
                prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also { id ->
                    prefs.edit().putString("device_id", id).apply()
                }
            }.getOrNull()

            // All five requests run at the same time as children of this coroutine. Each one
            // yields a Result, so a failure comes back as a value rather than ending the load.
            val sessionsResult = async { LoadSessionsCoroutine(this@SecurityViewModel, deviceId)(this) }
            val historyResult = async { LoadLoginHistoryCoroutine(this@SecurityViewModel)(this) }
            val totpResult = async { runCatching { api.totpStatus() } }
            val passkeysResult = async { LoadPasskeysCoroutine(this@SecurityViewModel)(this) }
            val referralResult = async { LoadReferralCoroutine(this@SecurityViewModel)(this) }

            val sessions = sessionsResult.await()
            val history = historyResult.await()
            val totp = totpResult.await()
            val passkeys = passkeysResult.await()
            val referral = referralResult.await()
            // A failed referral lookup does not count as a load error.
            val failed = listOf(sessions, history, totp, passkeys).any { it.isFailure }

            // Applied once, after every await, so observers see a single change. getOrElse keeps
            // the previous value for any part that failed, so a failed refresh doesn't blank data
            // already on screen.
            mutableState.update { state ->
                state.copy(
                    loading = false,
                    sessions = sessions.getOrElse { state.sessions },
                    thisDeviceId = deviceId,
                    history = history.getOrElse { state.history },
                    totp = totp.getOrElse { state.totp },
                    passkeys = passkeys.getOrElse { state.passkeys },
                    referral = referral.getOrNull() ?: state.referral,
                    error = if (failed) "Couldn't load all of your security settings. Check your connection and try again." else null
                )
            }
        }
    }

    /**
     * The string the action returns replaces notice, so an action that returns null clears any
     * earlier notice.
     */
    fun runAction(action: suspend () -> String?) {
        viewModelScope.launch {
            mutableState.update { state -> state.copy(busy = true, error = null) }
            try {
                val notice = action()
                mutableState.update { state -> state.copy(busy = false, notice = notice) }
            } catch (error: HttpException) {
                // Prefers the server's JSON "message" field. A missing or non-JSON body makes
                // JSONObject throw, and a blank message becomes null. Both cases fall back to a
                // message such as "Request failed (401)".
                val message = runCatching {
                    JSONObject(error.response()?.errorBody()?.string().orEmpty())
                        .optString("message")
                        .ifBlank { null }
                }.getOrNull() ?: "Request failed (${error.code()})"
                mutableState.update { state -> state.copy(busy = false, error = message) }
            } catch (error: Exception) {
                // HttpException is caught first. Any other exception is mapped to user-facing
                // text.
                mutableState.update { state ->
                    state.copy(busy = false, error = EmailTextProcessor.userFacingError(error))
                }
            }
        }
    }

}
