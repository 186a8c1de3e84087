/*
 * Tests each assistant tool on its own by calling execute on a Robolectric host and unwrapping the
 * outcome's data map. System and battery readings come from shadowed services and a sticky
 * broadcast. Contacts come from an in-memory SQLite provider registered under the contacts
 * authority. Mail and notification state live in an in-memory Room database that the test class
 * shares across its tests. Each test stages what its tool reads before the first execute, because
 * every execute reads the current state.
 */
package app.assistant

import testing.BareHostApplication
import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.BatteryManager
import android.os.Environment
import android.provider.ContactsContract
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.cache3.NotifRepository
import app.chat2.GmailAuthManager
import app.tools.NotificationActionTool
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.notifications.data.NotifEventEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import triage.MuteMode

/** The assistant's tools, each through its own execute. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class AssistantToolsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Returns the data of a SuccessResult. Any other outcome fails the test with that outcome in
     * the error message, so a wrong result kind shows its contents.
     */
    private fun data(outcome: ToolOutcome) = ((outcome as? SuccessResult) ?: error(outcome)).data

    @Test
    fun deviceToolsReportThisDevice() = runBlocking {
        // the host reports no RAM, so give the device 8 GB with 3 GB free
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 8L shl 30; availMem = 3L shl 30 })
        // Used memory is 8 GB minus 3 GB, so 5 of 8 GB, which is 62.5 percent; the assertion two
        // lines down expects the tool to report it rounded to 63.
        val system = data(SystemInfoTool(app).execute(emptyMap()))
        assertTrue((system["cpu"] as Map<*, *>)["cores"] as Int > 0)
        assertEquals(63, (system["memory"] as Map<*, *>)["usage_percent"])
        // and the sticky battery broadcast a phone keeps: 45 of 50 on USB
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
            .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB))
        // The level is 45 out of a scale of 50, so 90 percent. The plugged extra is
        // BATTERY_PLUGGED_USB, which the tool reports as the power source "USB".
        val battery = data(BatteryInfoTool(app).execute(emptyMap()))
        assertEquals(90, battery["level_percent"])
        assertEquals("USB", battery["power_source"])
        // Only the key's presence is checked, because the host's network type is not staged here.
        assertTrue(data(NetworkInfoTool(app).execute(emptyMap())).containsKey("type"))
        // 16,777,216 blocks of 4,096 bytes, half of them free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_777_216, 8_388_608, 8_388_608)
        // The default block size is 4,096 bytes, so 16,777,216 blocks make 2^36 bytes, which is 64
        // GB and formats as "64.00". With 8,388,608 blocks free, 50 percent is used.
        val internal = data(StorageInfoTool().execute(emptyMap()))["internal"] as Map<*, *>
        assertEquals("64.00", internal["total_gb"])
        assertEquals(50, internal["used_percent"])
    }

    /** A contacts table for the framework's contacts URIs (this host has no contacts provider). */
    class PhoneBook : ContentProvider() {
        /**
         * Public and lateinit so the contacts test can insert more rows through the provider
         * instance after onCreate has run.
         */
        lateinit var db: SQLiteDatabase
        override fun onCreate(): Boolean {
            // A null path gives an in-memory database, so each provider instance starts from only
            // the rows seeded below.
            db = SQLiteDatabase.create(null)
            // The columns follow the contacts data table: data1 is the number or address, and
            // data2 is the phone type (2 is mobile and 1 is home under CommonDataKinds.Phone).
            db.execSQL("CREATE TABLE phones (contact_id TEXT, display_name TEXT, data1 TEXT, data2 INTEGER, data3 TEXT)")
            db.execSQL("CREATE TABLE emails (contact_id TEXT, data1 TEXT)")
            db.execSQL("INSERT INTO phones VALUES ('1', 'John Smith', '555-0101', 2, NULL), ('2', 'Ann Lee', '555-0202', 1, NULL)")
            db.execSQL("INSERT INTO emails VALUES ('1', 'john@mail.example')")
            return true
        }
        /**
         * The phone and email data URIs end in "phones" and "emails" and are answered from the
         * table of that name. Every other URI, such as the contacts list, gets the distinct
         * contact ids as _id and ignores the projection, selection and sort.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            when (uri.lastPathSegment) {
                "phones", "emails" -> db.query(uri.lastPathSegment!!, projection, selection, args, null, null, sort)
                else -> db.rawQuery("SELECT DISTINCT contact_id AS _id FROM phones", null)
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun contactsNeedTheGrantThenMatchNamesLoosely() = runBlocking {
        val tool = ContactsTool(app)
        // No provider is registered at this point, so the permission check has to come before any
        // query.
        assertTrue(tool.execute(emptyMap()) is PermissionRequiredResult)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val book = Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)

        val all = data(tool.execute(emptyMap()))
        // Two distinct contact ids are seeded, so the total is 2.
        assertEquals(2, all["total_contacts"])
        // camel case is split, and a misspelt name is still found by similarity
        for (query in listOf("JohnSmith", "Jon Smith")) {
            // "JohnSmith" has to be split at the case change, and "Jon Smith" is found only by
            // similarity. Each query must match exactly one contact, with its mobile number and
            // its email.
            val found = data(tool.execute(mapOf("query" to query)))["contacts"] as List<*>
            val john = found.single() as Map<*, *>
            assertEquals("John Smith", john["name"])
            assertEquals(listOf(mapOf("number" to "555-0101", "type" to "Mobile")), john["phone_numbers"])
            assertEquals(listOf("john@mail.example"), john["emails"])
        }

        // A full address book: the list and a broad search stop at 50 contacts, the 50th in name order with both numbers.
        for (n in 3..53) book.db.execSQL("INSERT INTO phones VALUES (?, ?, '555-0300', 2, NULL)", arrayOf<Any>("$n", "Zed %02d".format(n)))
        // Contact 50 gets a second, home-typed number, so it has two entries under phone_numbers.
        book.db.execSQL("INSERT INTO phones VALUES ('50', 'Zed 50', '555-0350', 1, NULL)")
        val listed = data(tool.execute(emptyMap()))["contacts"] as List<*>
        // In name order the two seeded contacts come first, then "Zed 03" onward, so "Zed n" sits
        // at index n−1 and index 49 is "Zed 50". 53 contacts exist, which shows the cap of 50.
        assertEquals(listOf("Zed 50", 2), (listed[49] as Map<*, *>).let { listOf(it["name"], (it["phone_numbers"] as List<*>).size) })
        assertEquals(50, (data(tool.execute(mapOf("query" to "Zed")))["contacts"] as List<*>).size)
    }

    /**
     * A fresh in-memory database per test instance. Main-thread queries are allowed because
     * runBlocking runs the DAOs on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, RAIDatabase::class.java).allowMainThreadQueries().build()

    @Test
    fun gmailSummariesReadTheLocalMailCache() = runBlocking {
        val now = System.currentTimeMillis()
        val sql = "INSERT INTO emails (id, threadId, fromAddress, subject, dateEpoch, snippet, isUnread, isStarred, insertedAt, updatedAt) VALUES (?, ?, ?, ?, ?, ?, ?, 0, ?, ?)"
        // Row m1 is unread (1) and its subject contains "invoice". Row m2 is read. Neither is
        // starred.
        db.openHelper.writableDatabase.execSQL(sql, arrayOf<Any>("m1", "t1", "billing@shop.example", "Your invoice", now - 1000, "Amount due", 1, now, now))
        db.openHelper.writableDatabase.execSQL(sql, arrayOf<Any>("m2", "t2", "ann@mail.example", "Lunch", now - 2000, "Friday?", 0, now, now))
        val tool = GmailSummaryTool(app, db.emailDao())

        val unread = data(tool.execute(mapOf("unread_only" to true)))
        assertEquals(1, unread["unread_count"])
        // unread_only keeps only m1, so one unread email.
        assertEquals(listOf("m1"), (unread["emails"] as List<*>).map { (it as Map<*, *>)["id"] })
        val invoice = data(tool.execute(mapOf("query" to "invoice")))["emails"] as List<*>
        assertEquals("billing@shop.example", (invoice.single() as Map<*, *>)["from"])
        assertEquals(2, data(tool.execute(emptyMap()))["total_emails"])
    }

    @Test
    fun notificationActionsMuteAndKeepTheQuietList() = runBlocking {
        val repo = NotifRepository(db.notifEventDao(), db.notifAppDao(), db.notifSenderDao(), db.notifRuleDao(),
            db.notifReportDao(), db.notifFeedbackDao(), db.notifSettingDao())
        // The trailing lambda answers every call with an ErrorResult.
        val tool = NotificationActionTool(app, repo) { _, _ -> ErrorResult("no email here") }
        // Until the setting "setup_done" is "true", mute reports status "not_set_up" instead of
        // acting.
        assertEquals("not_set_up", data(tool.execute(mapOf("action" to "mute")))["status"])

        repo.putSetting("setup_done", "true")
        // Records a held event from the chat app with display sender "Ann", category MESSAGING and
        // sender key "ann". The mute target "Ann" is resolved against this sender.
        repo.recordEvent(NotifEventEntity("e1", "k1", "com.whatsapp", "WhatsApp", null, System.currentTimeMillis(), "Ann",
            "Lunch?", null, null, "Ann", "msg", 4, 0.7f, "HELD", null, "[]", null, null, null, null, Long.MAX_VALUE),
            "MESSAGING", "ann", false)

        val muted = data(tool.execute(mapOf("action" to "mute", "target" to "Ann")))
        assertEquals("Ann in WhatsApp", muted["applies_to"])
        // Sender overrides are keyed as package, a pipe, then the sender key.
        assertEquals(MuteMode.SILENCE, repo.buildSnapshot("com.ixrovio.rai", emptySet()).senderOverrides["com.whatsapp|ann"])

        tool.execute(mapOf("action" to "quiet_hours_add", "target" to "WhatsApp", "scope" to "app"))
        // An app-scoped quiet-hours rule gets the id "quiet|<package>|" with an empty sender part,
        // and removing it leaves no ACTIVE rules.
        assertEquals(listOf("quiet|com.whatsapp|"), repo.rules.getRulesByStatus("ACTIVE").map { it.id })
        tool.execute(mapOf("action" to "quiet_hours_remove", "target" to "WhatsApp", "scope" to "app"))
        assertTrue(repo.rules.getRulesByStatus("ACTIVE").isEmpty())
    }

    @Test
    fun sendEmailNeedsRecipientAndGmailSignIn() = runBlocking {
        // no Google account is signed in on this host, so the tool is hidden and refuses to send
        val tool = SendEmailTool(app, GmailAuthManager(app))
        assertFalse(tool.isAvailable())
        // The missing recipient is reported even though no account is signed in, so the recipient
        // check runs before the sign-in check.
        assertEquals(ErrorResult("Recipient email address is required"), tool.execute(mapOf("subject" to "Hi")))
        assertEquals(ErrorResult("Not signed in to Gmail"), tool.execute(mapOf("to" to "ann@mail.example", "body" to "Hi")))
    }
}
