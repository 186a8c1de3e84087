package com.ixrovio.rai.notifications.listener

import android.app.Application
import android.app.Notification
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.cache3.NotifRepository
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.notifications.data.NotifEventEntity
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A posted notification is triaged by the listener and stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RaiNotificationListenerTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), RAIDatabase::class.java).build()
    private val repo = NotifRepository(db.notifEventDao(), db.notifAppDao(), db.notifSenderDao(), db.notifRuleDao(),
        db.notifReportDao(), db.notifFeedbackDao(), db.notifSettingDao())

    private fun sbn(id: Int, pkg: String, title: String, text: String, category: String?): StatusBarNotification {
        val n = Notification.Builder(ApplicationProvider.getApplicationContext(), "c")
            .setContentTitle(title).setContentText(text).setSubText("code 482913").setCategory(category).build()
        return StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, 0, n, Process.myUserHandle(), System.currentTimeMillis())
    }

    private suspend fun events(count: Int): List<NotifEventEntity> = withTimeout(10_000) {
        var found = repo.recentEvents(1, 10)
        while (found.size < count) { delay(50); found = repo.recentEvents(1, 10) }
        found
    }

    @Test
    fun postedNotificationsAreJudgedAndStored(): Unit = runBlocking {
        repo.putSetting("mode", "BUNDLE")
        val controller = Robolectric.buildService(RaiNotificationListener::class.java)
        controller.get().repository = repo
        val listener = controller.create().get()
        withTimeout(10_000) { while (listener.state.name != "BUNDLE") delay(20) }

        listener.onNotificationPosted(sbn(1, "com.example.shop", "Sale", "50% off today", "promo"))
        listener.onNotificationPosted(sbn(2, "com.example.bank", "Your verification code", "Use 482913 to sign in", null))
        val byPackage = events(2).associateBy { it.packageName }

        val promo = byPackage.getValue("com.example.shop")
        assertEquals("HELD", promo.disposition)
        val code = byPackage.getValue("com.example.bank")
        assertEquals("PASS", code.disposition)
        assertEquals("code", code.passReason)
        assertEquals("Use [SECRET] to sign in", code.text)
        assertEquals("code ******", code.subText)
        assertFalse(repo.getSettings().let { it.retentionDays <= 0 })
        controller.destroy()
    }
}
