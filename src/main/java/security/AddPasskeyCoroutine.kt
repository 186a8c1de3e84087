/*
 * Registers a passkey named after this device, then reloads the security settings and posts a
 * confirmation notice, reporting progress through the view model's state flow. The sign-in nudge
 * is marked as started before the ceremony. The passkey is recorded as added only after
 * registration returns. Each caught outcome clears the busy flag.
 */
package security

import android.content.Context
import android.os.Build
import android.util.Log
import app.security.NudgeKind
import app.security.PasskeyException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Add a passkey: the biometric ceremony, the record behind it, a fresh list.
 */
class AddPasskeyCoroutine(
    private val viewModel: SecurityViewModel,
    private val context: Context,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val flow = viewModel.mutableState
        val nudges = viewModel.nudges
        flow.update { it.copy(busy = true, error = null) }
        try {
            // For example, manufacturer "acme" and model "X1" give the name "Acme X1".
            val device = Build.MANUFACTURER.replaceFirstChar { c -> c.uppercase() } + " " +
                Build.MODEL
            nudges.markStarted(NudgeKind.SIGNIN)
            viewModel.passkeyAuth.register(context, name = device)
            nudges.markPasskeyAdded()
            viewModel.loadSecuritySettings()
            flow.update { it.copy(busy = false, notice = "Passkey added. Next time, sign in with your fingerprint.") }
        } catch (e: PasskeyException.Cancelled) {
            // Dismissed by the user; not an error to show.
            flow.update { it.copy(busy = false) }
        } catch (e: HttpException) {
            // The server's error body may carry a message to show as is.
            val detail = runCatching { JSONObject(e.response()?.errorBody()?.string() ?: "").optString("message") }.getOrNull()
            // If the body is missing, is not JSON or has a blank message, this falls back to the
            // status code, e.g. "Could not add the passkey (409)".
            flow.update {
                it.copy(
                    busy = false,
                    error = detail?.takeIf { message -> message.isNotBlank() } ?: "Could not add the passkey (${e.code()})",
                )
            }
        } catch (e: CancellationException) {
            flow.update { it.copy(busy = false) }
            // Busy is cleared first, then the cancellation is rethrown so the coroutine still
            // stops.
            throw e
        } catch (e: Exception) {
            Log.w("Security", "passkey not added", e)
            flow.update { it.copy(busy = false, error = "Could not add the passkey. Try again.") }
        }
    }
}
