/*
 * Shows the passkey offer after 1.5 s if still eligible. It rechecks after the wait and records
 * the offer as done in prefs first.
 */
package app.chat4

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun DelayedOfferDone(
    enabled: Boolean,
    holder: PasskeyNudgeViewModel,
    showPasskeyOffer: MutableState<Boolean>,
) {
    if (!enabled || !holder.nudges.shouldOfferPasskey()) return
    delay(1_500L)
    if (holder.nudges.shouldOfferPasskey()) {
        holder.nudges.prefs.edit().putString("offer:" + holder.nudges.userKey(), "done").apply()
        showPasskeyOffer.value = true
    }
}
