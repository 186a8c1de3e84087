package app.settings2

import androidx.compose.runtime.MutableState
import app.cloudkey.CloudKeyViewModel

/**
 * The setters of the chat-lock rows (TabContentLambda): [kind] 0 keeps the chats' key on this device
 * (stay unlocked), 1 sets the minutes in the background before the chats lock (the picked option's
 * key), 2 the auto_unlock flag, 3 locking without the question (skip_lock_confirm). The row's [state]
 * takes the new value.
 */
internal class PrefSetter(private val source: CloudKeyViewModel, private val state: MutableState<Any>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val prefs = source.cloud.keyVault.prefs
        when (kind) {
            0 -> source.cloud.setStayUnlocked(value as Boolean)
            1 -> prefs.edit().putInt("autolock_minutes", (value as String).toInt()).apply()
            2 -> prefs.edit().putBoolean("auto_unlock", value as Boolean).apply()
            else -> prefs.edit().putBoolean("skip_lock_confirm", value as Boolean).apply()
        }
        state.value = if (kind == 1) (value as String).toInt() else value as Boolean
    }
}
