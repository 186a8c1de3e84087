package app.permissions

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** True when this app's notification listener is turned on in the system settings. */
fun notificationListenerEnabled(context: Context): Boolean =
    context.packageName in NotificationManagerCompat.getEnabledListenerPackages(context)
