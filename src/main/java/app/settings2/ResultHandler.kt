/*
 * Builds callback lambdas for settings and chat screens: a save-result toast, an error-text setter
 * and a keyboard send action.
 */
package app.settings2

import android.content.Context
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import app.chat2.ChatRepository2
import app.composer.MessageSender
import app.ui.util.UiHelpers

/**
 * onSaved runs only on success, before the toast is shown; a failed save shows only the failure
 * text.
 */
fun getActiveChatRequest(onSaved: () -> Unit, context: Context, isSkill: Boolean): (Boolean) -> Unit = { saved ->
    val message = if (saved) {
        onSaved()
        if (isSkill) "Skill saved" else "Template saved"
    } else {
        "Could not save."
    }
    showToast(context, message)
}

fun checkString(repository: ChatRepository2, offline: Boolean, sawOffer: StringBuilder): (String?) -> Unit = { result ->
    val text = if (result != null) {
        // The "Offline. " prefix is added only when offline and sawOffer is still empty; a null
        // result sets errorMessage to null.
        if (offline && sawOffer.isEmpty()) "Offline. " + result else result
    } else {
        null
    }
    repository.errorMessage.value = text
}

fun activeChatRequest(
    canSend: Boolean,
    sender: MessageSender,
    text: MutableState<String>,
): KeyboardActionScope.() -> Unit = {
    if (canSend) {
        val seedText = text.value
        sender.send(seedText)
        // The field is cleared after sending; when canSend is false, nothing is sent or cleared.
        text.value = ""
    }
}
