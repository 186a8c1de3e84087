/*
 * Drives RaiNotificationListener as a Robolectric service. The stored mode is first set to BUNDLE
 * through the app graph's repository, the service is created, and the test waits until its state
 * reports BUNDLE. Two notifications are then posted straight to the service, and their stored
 * events are polled from the repository the listener holds. A broadcast built by
 * NotificationActionReceiver then replays a tap on action 0 of the held event, and the test polls
 * for the recorded outcome.
 */
package com.ixrovio.rai.notifications.listener

import android.app.Notification
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.test.core.app.ApplicationProvider
import app.cache3.NotifRepository
import app.navigation.SingletonComponentImpl
import com.ixrovio.rai.RAIApplication
import com.ixrovio.rai.notifications.data.NotifEventEntity
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import android.os.Looper
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.hostApp

/** A notification the system delivers to the listener, which the app's graph injects, is triaged and stored. */
@RunWith(RobolectricTestRunner::class)
class RaiNotificationListenerTest {
    /**
     * This is assigned from the listener once it is created, and events() reads it, so events()
     * may only be called after that.
     */
    private lateinit var repo: NotifRepository

    @Before fun host() = hostApp()

    /**
     * The sub text holds the same digits as the bank message's text, so the assertions below see
     * masking in both fields.
     */
    private fun sbn(id: Int, pkg: String, title: String, text: String, category: String?): StatusBarNotification {
        val n = Notification.Builder(ApplicationProvider.getApplicationContext(), "c")
            .setContentTitle(title).setContentText(text).setSubText("code 482913").setCategory(category).build()
        return StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, 0, n, Process.myUserHandle(), System.currentTimeMillis())
    }

    /**
     * Polls every 50 ms until at least count events exist, and fails with a timeout after 10 s.
     */
    private suspend fun events(count: Int): List<NotifEventEntity> = withTimeout(10_000) {
        var found = repo.recentEvents(1, 10)
        while (found.size < count) { delay(50); found = repo.recentEvents(1, 10) }
        found
    }

    @Test
    fun postedNotificationsAreJudgedAndStored(): Unit = runBlocking {
        // The user chose Bundle before the system binds the listener, which reads the stored mode as it starts.
        val graph = ApplicationProvider.getApplicationContext<RAIApplication>().generatedComponent() as SingletonComponentImpl
        (graph.provider2.get() as NotifRepository).putSetting("mode", "BUNDLE")
        val controller = Robolectric.buildService(RaiNotificationListener::class.java)
        val listener = controller.create().get()
        repo = listener.repository
        // Posting before the state reports BUNDLE could triage the notifications under another
        // mode, so the test waits on it.
        withTimeout(10_000) { while (listener.state.name != "BUNDLE") delay(20) }

        listener.onNotificationPosted(sbn(1, "com.example.shop", "Sale", "50% off today", "promo"))
        listener.onNotificationPosted(sbn(2, "com.example.bank", "Your verification code", "Use 482913 to sign in", null))
        // Keying by package finds each event whatever order recentEvents returns them in.
        val byPackage = events(2).associateBy { it.packageName }

        val promo = byPackage.getValue("com.example.shop")
        assertEquals("HELD", promo.disposition)
        val code = byPackage.getValue("com.example.bank")
        assertEquals("PASS", code.disposition)
        assertEquals("code", code.passReason)
        // The digits become [SECRET] in the text but one star each in the sub text: six digits,
        // six stars.
        assertEquals("Use [SECRET] to sign in", code.text)
        assertEquals("code ******", code.subText)
        assertFalse(repo.getSettings().let { it.retentionDays <= 0 })

        // A tap on one of its actions comes back as the broadcast the graph-injected receiver runs; the held
        // notification has no action 0, and that outcome is recorded.
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        app.sendBroadcast(NotificationActionReceiver.buildNotifActionIntent(app, promo.id, 0, null))
        // Idling the main looper delivers the broadcast to the receiver; the stored outcome is
        // then polled for, since it may not be written yet.
        shadowOf(Looper.getMainLooper()).idle()
        withTimeout(10_000) { while (repo.recentEvents(1, 10).first { it.id == promo.id }.actedAction == null) delay(50) }
        assertEquals("no_action", repo.recentEvents(1, 10).first { it.id == promo.id }.actedAction)
        controller.destroy()
    }
}
