package app.notifications.actions

import android.app.Notification
import android.app.PendingIntent

// A notification's actionable pieces, kept in memory so a tapped action can be run later.
data class HeldNotification(
    val key: String,
    val packageName: String,
    val contentIntent: PendingIntent?,
    val actions: List<Notification.Action>,
) {
    /**
     * Spells out every field, so the printed form names each intent and action.
     */
    override fun toString(): String =
        "Held(key=$key, packageName=$packageName, contentIntent=$contentIntent, actions=$actions)"
}
