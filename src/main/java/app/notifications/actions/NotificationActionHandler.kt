/*
 * handle is the entry point and calls performAction before anything else. performAction maps the
 * intent's action string to the RUN or OPEN branch and turns every result, including a thrown
 * failure, into an outcome string. handle writes that string to the event's row inside a
 * transaction and, for reply or open outcomes, also writes feedback. The pending result is
 * finished in a finally block, so it is released even when recording throws.
 */
package app.notifications.actions

import android.app.PendingIntent
import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.chat.UpdateRowCallable
import app.util.AppUtils
import com.ixrovio.rai.notifications.listener.NotificationActionReceiver

// Runs one notification-action intent: executes the action, records the outcome for the event,
// records "opened" or "replied" feedback where it applies, and finishes the broadcast's pending result.
class NotificationActionHandler(
    private val intent: Intent,
    private val held: HeldNotification?,
    private val packageName: String?,
    private val context: Context,
    private val receiver: NotificationActionReceiver,
    private val eventId: String,
    private val pendingResult: BroadcastReceiver.PendingResult,
) {
    suspend fun handle() {
        // The action runs before any database work, so a failure to record cannot stop the tap
        // from taking effect.
        val outcome = performAction()
        try {
            try {
                val database = receiver.repository.events.database
                AppUtils.executeInTransaction(
                    database,
                    UpdateRowCallable(
                        receiver.repository.events,
                        System.currentTimeMillis(),
                        outcome,
                        eventId,
                    ),
                )
                // "opened" and "opened_app" both map to the same "opened" feedback, while outcomes
                // such as "cancelled" or "no_action" only update the row.
                when (outcome) {
                    "replied" -> {
                        receiver.repository.recordFeedback(eventId, "replied", null)
                    }

                    "opened",
                    "opened_app",
                    -> {
                        receiver.repository.recordFeedback(eventId, "opened", null)
                    }

                    else -> {}
                }
            } catch (error: Exception) {
                // Recording errors are logged and not rethrown, so handle returns normally after
                // finishing the pending result.
                Log.e("NotifActionReceiver", "could not record the outcome for $eventId", error)
            }
            if (intent.action != null) {
            }
        } finally {
            pendingResult.finish()
        }
    }

    @Suppress("LogConditional")
    fun performAction(): String {
        // A null action returns "unknown" without entering the try block.
        val action = intent.action ?: return "unknown"
        return try {
            when (action) {
                "com.ixrovio.rai.notif.RUN" -> runAction()
                "com.ixrovio.rai.notif.OPEN" -> openAction()
                else -> "unknown"
            }
        } catch (error: PendingIntent.CanceledException) {
            // CanceledException is caught before the general Exception, so a cancelled
            // PendingIntent reports "cancelled" rather than "failed".
            Log.w("NotifActionReceiver", "intent cancelled for $eventId")
            "cancelled"
        } catch (error: Exception) {
            Log.w("NotifActionReceiver", "action failed for $eventId", error)
            "failed"
        }
    }

    private fun runAction(): String {
        // An absent extra gives -1, and getOrNull turns that or any out-of-range index into null.
        // For example, index 3 on a notification with two actions returns "no_action".
        val index = intent.getIntExtra("action_index", -1)
        val action = held?.actions?.getOrNull(index)
        if (action == null) {
            return "no_action"
        }
        val reply = intent.getStringExtra("reply_text")
        val inputs = action.remoteInputs
        // A reply is sent only when text was supplied and the action declares remote inputs;
        // otherwise the bare action intent fires.
        return if (reply != null && inputs != null && inputs.isNotEmpty()) {
            val results = Intent().also {
                val bundle = Bundle()
                // The same reply text is stored under every input's result key.
                inputs.forEach { input -> bundle.putCharSequence(input.resultKey, reply) }
                RemoteInput.addResultsToIntent(inputs, it, bundle)
            }
            action.actionIntent.send(context, 0, results)
            "replied"
        } else {
            action.actionIntent.send()
            // For a plain send, the outcome string is the receiver's label for the action's
            // semantic action.
            receiver.actionLabel(action.semanticAction)
        }
    }

    private fun openAction(): String {
        // The notification's own content intent is preferred, and the app's launch intent is used
        // only when that is missing.
        val content = held?.contentIntent
        if (content != null) {
            content.send()
            return "opened"
        }
        val launch = packageName?.let {
            context.packageManager.getLaunchIntentForPackage(it)
        }
        return if (launch != null) {
            // FLAG_ACTIVITY_NEW_TASK is added because the activity is started from a Context
            // rather than from an Activity.
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            "opened_app"
        } else {
            "no_intent"
        }
    }
}
