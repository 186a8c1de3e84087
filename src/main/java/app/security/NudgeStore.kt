package app.security

import android.content.Context
import android.os.Build
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

/** Per-user nudge progress and the pending passkey offer, kept in shared preferences. */
class NudgeStore(context: Context, val tokens: SecureAuthStore) {

    val prefs = context.getSharedPreferences("rai_nudges", Context.MODE_PRIVATE)

    // Bumped on every write so observers can re-read the state.
    val changeCounter = MutableStateFlow(0)
    val changeFlow = changeCounter.asStateFlow()

    // Passkeys are only offered on API 28 and up.
    fun shouldOfferPasskey(): Boolean {
        if (Build.VERSION.SDK_INT < 28) return false
        // Keys are per user; with no signed-in user, state is kept under "anon".
        val key = userKey()
        return !prefs.getBoolean("passkeyHere:$key", false) &&
            prefs.getString("offer:$key", null) == "pending"
    }

    /** Remembers that this device has a passkey and marks the sign-in step done. */
    fun markPasskeyAdded() {
        prefs.edit().putBoolean("passkeyHere:${userKey()}", true).apply()
        updateState(NudgeKind.SIGNIN) { it.put("done", true) }
    }

    /** Leaves a pending passkey offer unless a passkey was already added here. */
    fun markOffered() {
        val key = userKey()
        if (!prefs.getBoolean("passkeyHere:$key", false)) {
            prefs.edit().putString("offer:$key", "pending").apply()
        }
        // Observers are notified even when nothing was written.
        changeCounter.value += 1
    }

    /** Stamps the start time once, unless the step is already done or started. */
    fun markStarted(kind: NudgeKind) {
        val current = loadState().optJSONObject(kind.key)
        // An unset or zero start time counts as not started.
        if (current?.optBoolean("done") == true || (current?.optLong("started") ?: 0) > 0L) return
        updateState(kind) { it.put("started", System.currentTimeMillis()) }
    }

    fun userKey(): String = tokens.getUserInfo()?.id ?: "anon"

    /**
     * mutate gets the stored object for kind, or a new empty one. The whole state map is then
     * saved back for the current user.
     */
    fun updateState(kind: NudgeKind, mutate: (JSONObject) -> Any?) {
        val all = loadState()
        val item = all.optJSONObject(kind.key) ?: JSONObject()
        mutate(item)
        all.put(kind.key, item)
        prefs.edit().putString("state:${userKey()}", all.toString()).apply()
        changeCounter.value += 1
    }

    /**
     * Missing or unparsable state reads as an empty object, so every step looks untouched.
     */
    fun loadState(): JSONObject =
        runCatching { JSONObject(prefs.getString("state:${userKey()}", null) ?: "{}") }
            .getOrDefault(JSONObject())
}
