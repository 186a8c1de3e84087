package app.notifications.actions

import app.chat3.ReportNotifier
import app.util.AppUtils
import com.ixrovio.rai.R
import com.ixrovio.rai.notifications.listener.RaiNotificationListener

/**
 * Restores the saved DnD policy from the current settings and posts a setup notification
 * when the notification listener is not enabled.
 */
class DndWarning(
    private val listener: RaiNotificationListener,
) {
    suspend fun run() {
        // A failed policy restore is ignored so the listener check below still runs.
        runCatching {
            listener.dnd.restoreSavedPolicy(listener.repository.getSettings())
        }.getOrNull()

        // If the check throws, nla is false and no warning is posted.
        val nla =
            runCatching { !AppUtils.isNotificationListenerEnabled(listener) }
                .getOrElse { false }

        // Only warn when notification access is off.
        if (nla) {
            runCatching {
                ReportNotifier(listener).postSetupNotification(listener.getString(R.string.listener_permission_revoked_body))
            }
        }
    }
}
