/*
 * Backs the passkey nudge: startPasskeySetup marks the sign-in nudge as started, then launches
 * PasskeyAddCoroutine on the view model's scope, which writes its outcome into messageState for
 * the UI to read through message.
 */
package app.chat4

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.security.NudgeKind as AnalyticsEvent
import app.security.NudgeStore
import app.security.PasskeyAuth
import app.chat2.ChatSettingsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Offers adding a passkey and reports the outcome as a one-line message. */
class PasskeyNudgeViewModel(
    val nudges: NudgeStore,
    val passkeyAuth: PasskeyAuth,
    settings: ChatSettingsRepository,
) : ViewModel() {

    val preferences = settings.dataStore.data

    /**
     * Stays null until the coroutine reports a result.
     */
    val messageState = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = messageState.asStateFlow()

    /**
     * Records the sign-in nudge as started, then adds a passkey.
     */
    fun startPasskeySetup(context: Context) {
        // Marked before the coroutine starts, so the nudge counts as started even when
        // registration later fails.
        nudges.markStarted(AnalyticsEvent.SIGNIN)
        viewModelScope.launch {
            PasskeyAddCoroutine(this@PasskeyNudgeViewModel, context).run()
        }
    }

    companion object {
        @Volatile
        @JvmStatic
        var cachedValue: String? = null
    }
}
