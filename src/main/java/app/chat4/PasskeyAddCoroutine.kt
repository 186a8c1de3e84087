package app.chat4

import android.content.Context
import android.os.Build
import android.util.Log
import app.security.PasskeyException
import org.json.JSONObject
import retrofit2.HttpException

// Registers a passkey named "<Manufacturer> <Model>" and reports the outcome in the
// view model's message. A PasskeyException is not reported; an HTTP error shows the
// server's message, or the status code when there is none.
class PasskeyAddCoroutine(
    private val owner: PasskeyNudgeViewModel,
    private val context: Context,
) {
    suspend fun run() {
        try {
            val maker = Build.MANUFACTURER
            // Uppercases only the first letter, so a manufacturer of "google" gives "Google". An
            // empty manufacturer is left as is, because indexing it would throw.
            val brand = if (maker.isEmpty()) maker else maker[0].uppercase() + maker.substring(1)
            val name = "$brand ${Build.MODEL}"
            owner.passkeyAuth.register(context, name)
            // Reached only when register returns normally, so a failed or declined registration
            // never marks the passkey as added.
            owner.nudges.markPasskeyAdded()
            owner.messageState.value = "Passkey added. Next time, choose Continue with a passkey."
        } catch (ignored: PasskeyException) {
            // Not reported.
        } catch (failed: HttpException) {
            // A missing body, non-JSON text or an absent "message" key all end in null or blank,
            // which falls back to the status code.
            val message = runCatching {
                val raw = failed.response()?.errorBody()?.string().orEmpty()
                JSONObject(raw).optString("message")
            }.getOrNull()
            owner.messageState.value =
                if (!message.isNullOrBlank()) message else "Could not add the passkey (${failed.code()})"
        } catch (error: Exception) {
            Log.w("SetupNudges", "passkey not added", error)
            owner.messageState.value =
                "Could not add the passkey. Try again, or add one later in Settings, Security."
        }
    }
}
