/*
 * Keeps the arguments of one DictationSheet call so that Compose can run that call again with
 * them.
 */
package app.dictation

import androidx.compose.runtime.Composer
import app.security.SecureAuthStore
import app.speech.TtsResult
import app.ui.util.UiHelpers

/** Recomposes UiHelpers.DictationSheet with the arguments it was last called with. */
class DictationSheetRestart(
    private val onDismiss: () -> Unit,
    private val onTranscript: (String) -> Unit,
    private val speakReplies: Boolean,
    private val ttsState: TtsResult,
    private val conversationMode: Boolean,
    private val authTokenManager: SecureAuthStore,
    private val onAction: (() -> Unit)?,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Passes the stored changed flags with the lowest bit set, rather than the flags this
        // invoke receives.
        UiHelpers.DictationSheet(onDismiss, onTranscript, speakReplies, ttsState, conversationMode, authTokenManager, onAction, composer,
            this.changed or 1)
    }
}
