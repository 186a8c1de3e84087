package launcher

import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.ComponentName
import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import com.ixrovio.rai.MainActivity
import com.ixrovio.rai.notifications.listener.RaiNotificationListener
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import kotlin.concurrent.thread

/**
 * The phone's part around the app: the system settings screen that grants notification access (the user
 * turns it on, the system binds the app's listener and the app resumes), notifications other apps post to
 * the bound listener, the work WorkManager has due once its time has come, and what another app's reply
 * action received.
 */
class Device {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var listener: RaiNotificationListener? = null
    private var posted = 0
    private var repliesSeen = 0

    /** After a step: the notification access screen the app opened is answered, and replies other apps received are printed. */
    fun settle(controller: ActivityController<MainActivity>) {
        if (shadowOf(app).peekNextStartedActivity()?.action in listenerSettings) {
            shadowOf(app).nextStartedActivity
            Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
                ComponentName(app, RaiNotificationListener::class.java).flattenToString())
            listener = Robolectric.buildService(RaiNotificationListener::class.java).create().get().also { it.onListenerConnected() }
            println("[device] notification access granted to the app; its listener is bound")
            controller.pause().resume()
        }
        if (shadowOf(app).peekNextStartedActivity()?.action == OPEN) println("[device] ${shadowOf(app).nextStartedActivity.`package`} opened its notification")
        printReplies()
    }

    /** notify:<package>|<title>|<text>[|reply]: another app posts a notification (a chat message with a reply action). */
    fun post(fields: List<String>) {
        val service = listener ?: return println("[device] the app has no notification access; nothing is delivered")
        val (pkg, title, text) = fields + List(3) { "" }
        val id = ++posted
        val builder = Notification.Builder(app, "default").setContentTitle(title).setContentText(text)
            .setContentIntent(PendingIntent.getActivity(app, id, Intent(OPEN).setPackage(pkg), PendingIntent.FLAG_IMMUTABLE))
        if (fields.getOrNull(3) == "reply") {
            val reply = PendingIntent.getBroadcast(app, id, Intent(REPLY).setPackage(pkg), PendingIntent.FLAG_MUTABLE)
            builder.setCategory(Notification.CATEGORY_MESSAGE).addAction(
                Notification.Action.Builder(null, "Reply", reply).addRemoteInput(RemoteInput.Builder("reply").setLabel("Reply").build())
                    .setSemanticAction(Notification.Action.SEMANTIC_ACTION_REPLY).build())
        }
        service.onNotificationPosted(StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, 0, builder.build(),
            Process.myUserHandle(), System.currentTimeMillis()))
        println("[device] $pkg posted \"$title\"")
    }

    /** work: time passes until each enqueued work is due, and WorkManager runs it. */
    fun runDueWork() {
        val wm = WorkManagerImpl.getInstance(app)
        val dao = wm.workDatabase.workSpecDao()
        val due = onDb { dao.getAllUnfinishedWork().mapNotNull { dao.getWorkSpec(it) }.filter { it.state == WorkInfo.State.ENQUEUED } }
        onDb { due.forEach { dao.setLastEnqueueTime(it.id, 1L) } }
        val launcher = WorkLauncherImpl(wm.processor, wm.workTaskExecutor)
        due.forEach { launcher.startWork(StartStopToken(WorkGenerationalId(it.id, it.generation))) }
        val deadline = System.currentTimeMillis() + 60_000
        // Done once each has finished, or (periodic) is enqueued again for its next period.
        fun pending(d: WorkSpec) = dao.getWorkSpec(d.id)?.let {
            it.state == WorkInfo.State.RUNNING || (it.state == WorkInfo.State.ENQUEUED && (!d.isPeriodic || it.lastEnqueueTime == 1L))
        } == true
        while (System.currentTimeMillis() < deadline && onDb { due.any(::pending) }) {
            ShadowLooper.idleMainLooper(); Thread.sleep(100)
        }
        println("[device] ran work: " + due.joinToString { it.workerClassName.substringAfterLast('.') })
    }

    private fun printReplies() {
        val replies = shadowOf(app).broadcastIntents.filter { it.action == REPLY }
        replies.drop(repliesSeen).forEach {
            println("[device] ${it.`package`} received the reply \"${RemoteInput.getResultsFromIntent(it)?.getCharSequence("reply")}\"")
        }
        repliesSeen = replies.size
    }

    /** Room refuses the main thread, which the launcher runs on. */
    private fun <T> onDb(block: () -> T): T {
        var out: Result<T>? = null
        thread { out = runCatching(block) }.join()
        return out!!.getOrThrow()
    }

    companion object {
        const val REPLY = "launcher.device.REPLY"
        const val OPEN = "launcher.device.OPEN"
        private val listenerSettings = setOf("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS", "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
    }
}
