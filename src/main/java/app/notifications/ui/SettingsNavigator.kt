/*
 * Each branch first writes a tag to the view model's pendingAction naming the permission being
 * requested, then gives an intent to openAppSettings. Kind 0 requests do-not-disturb access, kind
 * 1 battery optimization exemption, and any other kind notification listener access.
 */
package app.notifications.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.ixrovio.rai.notifications.listener.RaiNotificationListener

// Records which permission is pending and opens the matching system settings screen.
class SettingsNavigator(private val state: NotificationSettingsViewModel, private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke(): Unit { when (kind) {
        0 -> { state.pendingAction = "dnd"; openAppSettings(context, Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS")) }
        // The battery request names this app through a "package:" URI built from the context's
        // package name.
        1 -> run { val c = context; state.pendingAction = "battery"; openAppSettings(c, Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Uri.parse("package:" + c.packageName))) }
        else -> run { val c = context
            state.pendingAction = "listener"
            // On API 30 and above, the detail screen is opened for this app's
            // RaiNotificationListener component; older releases get the general listener list.
            // That list intent is also passed as a second argument.
            val a = if (Build.VERSION.SDK_INT >= 30) Intent("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS").putExtra("android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME", ComponentName(c, RaiNotificationListener::class.java).flattenToString()) else Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
            openAppSettings(c, a, Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")) } } }
}
