/*
 * Exercises NotifRepository over an in-memory Room database, with every DAO it takes. Events,
 * feedback, per-app and per-sender mutes, and settings are written through the repository.
 * buildSnapshot then gathers them into one object: mode, overrides, open rates and whether quiet
 * hours apply now. Each test instance gets a fresh database, which is closed afterwards.
 */
package app.cache3

import testing.BareHostApplication
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.notifications.data.NotifEventEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import triage.ChatEvent
import triage.MuteMode

/** The notification store through the real Room database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class NotifRepositoryTest {
    /**
     * allowMainThreadQueries is needed because runBlocking makes the DAO calls on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), RAIDatabase::class.java)
        .allowMainThreadQueries().build()
    private val repo = NotifRepository(db.notifEventDao(), db.notifAppDao(), db.notifSenderDao(), db.notifRuleDao(),
        db.notifReportDao(), db.notifFeedbackDao(), db.notifSettingDao())

    @After
    fun close() = db.close()

    /**
     * Builds events with fixed content and times relative to now; calls differ only by id, package
     * and sender.
     */
    private fun event(id: String, pkg: String = "com.whatsapp", sender: String? = "Ann") = NotifEventEntity(
        id, "key-$id", pkg, "WhatsApp", null, System.currentTimeMillis(), "Hi", "Lunch?", null, null, sender,
        "msg", 4, 0.7f, "HELD", null, "[]", null, null, null, null, System.currentTimeMillis() + 86_400_000L,
    )

    @Test
    fun eventsFeedbackAndOverridesReachTheTriageSnapshot() = runBlocking {
        repo.recordEvent(event("e1"), "MESSAGING", "ann", flagged = true)
        repo.recordEvent(event("e2"), "MESSAGING", "ann", flagged = false)
        // Compared as sets, since the order of events written moments apart is not being tested.
        assertEquals(listOf("e2", "e1").toSet(), repo.recentEvents(1, 10).map { it.id }.toSet())

        repo.recordFeedback("e1", "opened", null)
        repo.setAppDisposition("com.whatsapp", MuteMode.ALWAYS_THROUGH)
        // A Long.MAX_VALUE end never lapses. The sender key joins package and sender with '|', the
        // same key read back from senderOverrides.
        repo.muteFor(Long.MAX_VALUE, "sender", "com.whatsapp|ann")
        repo.putSetting("mode", "BUNDLE")

        val snapshot = repo.buildSnapshot("com.ixrovio.rai", setOf("ann"))
        assertEquals(ChatEvent.BUNDLE, snapshot.mode)
        assertEquals(MuteMode.ALWAYS_THROUGH, snapshot.appOverrides["com.whatsapp"])
        assertEquals(MuteMode.SILENCE, snapshot.senderOverrides["com.whatsapp|ann"])
        val rate = snapshot.appOpenRates.getValue("com.whatsapp")
        // Both recorded events count as shown, and the "opened" feedback lifts the open rate above
        // zero.
        assertEquals(2f, rate.shown)
        assertTrue(rate.opened > 0f)
        assertEquals(ChatEvent.BUNDLE, repo.settingsFlow.first().mode)
    }

    @Test
    fun expiredMutesLapseAndQuietHoursWrapMidnight() = runBlocking {
        repo.recordEvent(event("e1", "com.example.game", null), "GAMES", null, false)
        // This mute ended 1 ms ago, so expireMutes at the current time clears it.
        repo.muteFor(System.currentTimeMillis() - 1, "app", "com.example.game")
        repo.setAppDisposition("com.other", MuteMode.SILENCE)
        repo.expireMutes(System.currentTimeMillis())
        val snapshot = repo.buildSnapshot("com.ixrovio.rai", emptySet())
        assertEquals(MuteMode.NONE, snapshot.appOverrides["com.example.game"])
        // Quiet hours start out off.
        assertTrue(repo.getSettings().run { !quietHoursEnabled })

        val minute = java.time.LocalTime.now().let { it.hour * 60 + it.minute }
        // Sets a window from one minute before now to two minutes after. The modulo wraps it
        // across midnight: at 00:00, minute 0 gives start 1439 and end 2.
        repo.setQuietHours(true, (minute + 1439) % 1440, (minute + 2) % 1440)
        assertTrue(repo.buildSnapshot("com.ixrovio.rai", emptySet()).quietNow)
        // Equal start and end give an empty window, so it is not quiet.
        repo.setQuietHours(true, 600, 600)
        assertTrue(!repo.buildSnapshot("com.ixrovio.rai", emptySet()).quietNow)
    }
}
