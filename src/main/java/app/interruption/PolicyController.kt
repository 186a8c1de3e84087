/*
 * Switches the device's Do Not Disturb state to a priority-only policy while the settings mode is
 * a focus mode, and puts the earlier state back otherwise. applyFocusPolicy stores the replaced
 * filter and policy through the repository, and restoreSavedPolicy reads them back from the
 * SettingsState it is given, where a negative filter means nothing is stored. Both methods do
 * nothing without notification policy access.
 */
package app.interruption

import android.app.NotificationManager
import android.app.NotificationManager.INTERRUPTION_FILTER_ALARMS
import android.app.NotificationManager.INTERRUPTION_FILTER_NONE
import android.app.NotificationManager.INTERRUPTION_FILTER_PRIORITY
import android.app.NotificationManager.Policy.PRIORITY_CATEGORY_ALARMS
import android.app.NotificationManager.Policy.PRIORITY_CATEGORY_CALLS
import android.app.NotificationManager.Policy.PRIORITY_CATEGORY_MEDIA
import android.app.NotificationManager.Policy.PRIORITY_CATEGORY_REPEAT_CALLERS
import android.app.NotificationManager.Policy.PRIORITY_CATEGORY_SYSTEM
import android.app.NotificationManager.Policy.PRIORITY_SENDERS_ANY
import android.app.NotificationManager.Policy.PRIORITY_SENDERS_CONTACTS
import android.content.Context
import app.cache3.SettingsState
import app.cache3.NotifRepository
import triage.ChatEvent

class PolicyController(private val context: Context, private val repo: NotifRepository) {

    private fun nm(): NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    suspend fun applyFocusPolicy(settings: SettingsState) {
        // No-op without DND access.
        if (!nm().isNotificationPolicyAccessGranted) return
        // Any other mode leads to a restore rather than leaving DND untouched.
        val focus = settings.mode == ChatEvent.BUNDLE || settings.mode == ChatEvent.FOCUS
        val current = nm().currentInterruptionFilter
        if (!focus) {
            restoreSavedPolicy(settings)
            return
        }
        // already stricter than priority: leave it alone
        if (current == INTERRUPTION_FILTER_NONE || current == INTERRUPTION_FILTER_ALARMS) return
        // first switch to priority: remember what we replace
        if (current != INTERRUPTION_FILTER_PRIORITY && settings.interruptionFilter < 0) {
            // If reading the policy fails, saved is null and only the filter is stored, so a
            // restore later sets the filter without a policy.
            val saved = runCatching { nm().notificationPolicy }.getOrNull()
                ?.let { "${it.priorityCategories},${it.priorityCallSenders},${it.priorityMessageSenders}" }
            repo.setDndPolicy(current, saved)
        }
        // Calls and repeat callers from contacts, messages from anyone, alarms, media and system
        // sounds get through.
        nm().notificationPolicy = NotificationManager.Policy(
            PRIORITY_CATEGORY_CALLS or
                PRIORITY_CATEGORY_REPEAT_CALLERS or
                PRIORITY_CATEGORY_ALARMS or
                PRIORITY_CATEGORY_MEDIA or
                PRIORITY_CATEGORY_SYSTEM,
            PRIORITY_SENDERS_CONTACTS,
            PRIORITY_SENDERS_ANY,
        )
        nm().setInterruptionFilter(INTERRUPTION_FILTER_PRIORITY)
    }

    suspend fun restoreSavedPolicy(settings: SettingsState) {
        if (!nm().isNotificationPolicyAccessGranted) return
        // only restore while priority is on and a saved filter exists
        if (nm().currentInterruptionFilter == INTERRUPTION_FILTER_PRIORITY &&
            settings.interruptionFilter >= 0
        ) {
            settings.policyText?.let { text ->
                val p = text.split(',').mapNotNull { it.toIntOrNull() }
                if (p.size == 3) {
                    nm().notificationPolicy = NotificationManager.Policy(p[0], p[1], p[2])
                }
            }
            nm().setInterruptionFilter(settings.interruptionFilter)
            // Clearing the stored state lets the next switch to focus save afresh.
            repo.setDndPolicy(-1, null)
        }
    }
}
