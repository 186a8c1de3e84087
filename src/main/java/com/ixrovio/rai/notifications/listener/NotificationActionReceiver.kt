package com.ixrovio.rai.notifications.listener

import app.notifications.actions.NotificationActionHandler
import app.notifications.actions.NotificationTracker
import app.ui.util.UiHelpers
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.cache3.NotifRepository

/**
 * Handles notification action button taps and records the outcome of the action.
 */
@AndroidEntryPoint
class NotificationActionReceiver : Hilt_NotificationActionReceiver() {

    companion object {
        private const val EXTRA_EVENT_ID = "event_id"
        private const val EXTRA_PACKAGE = "package_name"

        /** The broadcast that runs action [actionIndex] of a held notification (the body stands in UiHelpers). */
        @JvmStatic
        fun buildNotifActionIntent(ctx: Context, eventId: String, actionIndex: Int, replyText: String?): Intent =
            UiHelpers.buildNotifActionIntent(ctx, eventId, actionIndex, replyText)
    }

    @Inject lateinit var repository: NotifRepository

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Without an event id there is no row to update, so the broadcast is dropped.
        val eventId = intent.getStringExtra(EXTRA_EVENT_ID) ?: return
        val packageName = intent.getStringExtra(EXTRA_PACKAGE)

        val shadeRef = synchronized(NotificationTracker) { NotificationTracker.shadeRefs[eventId] }
        // goAsync keeps the broadcast alive past onReceive so the IO write can finish.
        val pendingResult = goAsync()

        CoroutineScope(Dispatchers.IO).launch {
            // The handler runs the held notification's action, records its outcome and finishes the result;
            // the senders put no package, so the held notification's is used.
            NotificationActionHandler(intent, shadeRef, packageName ?: shadeRef?.packageName, context, this@NotificationActionReceiver, eventId, pendingResult).handle()
        }
    }

    // Maps an action code to the outcome label recorded for it.
    fun actionLabel(code: Int): String = when (code) {
        // Codes outside 1..6 (a notification action's semantic action) map to "action".
        1 -> "replied"
        2 -> "mark_read"
        3 -> "mark_unread"
        4 -> "deleted"
        5 -> "archived"
        6 -> "muted"
        else -> "action"
    }

}
