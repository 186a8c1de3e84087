/*
 * Tests the message and mail tools on a Robolectric host. The message tool merges SMS, MMS and
 * notification events, and resolves contact names to numbers through a fake phone provider. The
 * mail tools run over an in-memory Room mailbox, with the Gmail client either unsigned or pointed
 * at a local stub server. A single provider class serves the SMS, MMS and contacts authorities by
 * branching on each URI. The signed-in test sets a system property for the stub's address and
 * clears it in a finally block, so other tests do not inherit it.
 */
package app.assistant

import testing.BareHostApplication
import android.Manifest
import android.accounts.AccountManager
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat.VectorEmailDatabase
import app.chat2.ChatSettingsRepository
import app.chat2.GmailAuthManager
import app.data.email.EmailDaoCallable
import app.download.ModelLoader
import app.embedding2.AssistantPrompt
import app.embedding2.EmailEmbeddingService
import app.embedding2.LocalLlmService
import com.ixrovio.rai.data.local.entity.EmailEntity
import app.embedding2.EmbeddingService
import app.security.SecureAuthStore
import app.ui.compose.EmailTools
import com.google.android.gms.auth.api.signin.GoogleSignIn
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
import server.BackendStub
import testing.GOOGLE_ACCOUNT
import testing.hostApp

/** messages_info over the SMS/MMS and contacts providers, a cached thread's summary, and the Gmail tools without and with the phone's Google account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class MessagesAndMailToolsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The phone's texts and address book (this host has neither provider); MMS is empty. */
    class Phone : ContentProvider() {
        // Registered once per authority, so each instance gets its own in-memory database seeded
        // with the same rows.
        private lateinit var db: SQLiteDatabase
        override fun onCreate(): Boolean {
            db = SQLiteDatabase.create(null)
            // In type, 1 marks an inbox (received) message and 2 a sent one, following the
            // standard SMS columns. The tool maps these to the "received" and "sent" directions.
            db.execSQL("CREATE TABLE sms (address TEXT, body TEXT, date INTEGER, type INTEGER)")
            db.execSQL("CREATE TABLE phones (display_name TEXT, data1 TEXT)")
            // Two texts belong to the contact's number written two ways, and they match only by
            // their last ten digits. The third, at time 5000, comes from an unknown number and
            // holds the word "code".
            db.execSQL("INSERT INTO sms VALUES ('+1 555-010-1234', 'Lunch on Friday?', 3000, 1), " +
                "('5550101234', 'Sure, noon works', 4000, 2), ('5559998888', 'Your code is 1234', 5000, 1)")
            db.execSQL("INSERT INTO phones VALUES ('Ann Lee', '555-010-1234')")
            return true
        }
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            when {
                uri.authority == "sms" -> db.query("sms", projection, selection, args, null, null, sort)
                // "WHERE 0" returns no rows but keeps the _id, date and msg_box columns, so the
                // MMS branch yields an empty result with those columns.
                uri.authority == "mms" -> db.rawQuery("SELECT 0 AS _id, 0 AS date, 0 AS msg_box WHERE 0", null)
                // A phone lookup matches the last ten characters of the requested number against
                // stored numbers with dashes removed. For example "5550101234" matches
                // "555-010-1234".
                uri.pathSegments.first() == "phone_lookup" -> db.rawQuery(
                    "SELECT display_name FROM phones WHERE replace(data1, '-', '') = ?", arrayOf(uri.lastPathSegment!!.takeLast(10)))
                else -> db.query("phones", projection, selection, args, null, null, null)
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun messagesNeedTheGrantThenFilterByContactAndKeyword() = runBlocking {
        // The notification event is at time 6000, later than every SMS, so it sorts first in
        // newest-first order.
        val whatsApp = NotifEventEntity("e1", "k1", "com.whatsapp", "WhatsApp", null, 6000, "Ann Lee", "See you at noon",
            null, null, "Ann Lee", "msg", 4, 0.7f, "HELD", null, "[]", null, null, null, null, Long.MAX_VALUE)
        // The lambda supplies the notification events that the tool merges with the SMS rows.
        val tool = SmsMessagesTool(app) { listOf(whatsApp) }
        // Before READ_SMS is granted the tool stops at the permission check, and no provider is
        // registered yet.
        assertTrue(tool.execute(emptyMap()) is PermissionRequiredResult)
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS)
        for (authority in listOf("sms", "mms", ContactsContract.AUTHORITY)) Robolectric.setupContentProvider(Phone::class.java, authority)

        // "Ann" is resolved to her number through the address book; her chat-app text comes first
        val ann = (tool.execute(mapOf("contact" to "Ann")) as SuccessResult).data["messages"] as List<*>
        // Newest first, at times 6000, 4000 and 3000. The 5000 text comes from another number, so
        // the contact filter drops it.
        assertEquals(listOf("See you at noon", "Sure, noon works", "Lunch on Friday?"), ann.map { (it as Map<*, *>)["body"] })
        assertEquals(listOf("received", "sent", "received"), ann.map { (it as Map<*, *>)["direction"] })
        // The sent text's sender is the name the phone lookup found for its number.
        assertEquals("Ann Lee", (ann[1] as Map<*, *>)["sender"])
        // keyword, time window and limit narrow all sources
        val code = (tool.execute(mapOf("keyword" to "code", "since" to 4500L)) as SuccessResult).data["messages"] as List<*>
        // Only the 5000 text holds "code" and is at or after 4500. The later notification has no
        // "code", so it is dropped.
        assertEquals("5559998888", (code.single() as Map<*, *>)["address"])
        assertEquals(1, ((tool.execute(mapOf("limit" to 1)) as SuccessResult).data["messages"] as List<*>).size)
        // Non-digits are stripped, giving 15550101234, and the last ten digits are kept.
        assertEquals("5550101234", SmsMessagesTool.lastTenDigits("+1 (555) 010-1234"))
    }

    @Test
    fun aThreadSummaryCoversItsTenNewestEmails() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(app, RAIDatabase::class.java).allowMainThreadQueries().build()
        // Twelve emails share thread t1, with email i dated i days after the epoch. The newest ten
        // are Plan 3 through Plan 12.
        for (i in 1..12) db.runInTransaction(EmailDaoCallable(db.emailDao(), EmailEntity("m$i", "t1", "ann@example.com",
            "Plan $i", i * 86_400_000L, "Step $i.", null, null, null, null, null, false, false, 0, 0, null), 0))
        val settings = ChatSettingsRepository(app)
        val local = LocalLlmService(ModelLoader(app, settings), EmbeddingService(app), AssistantPrompt(app), settings)
        val tool = EmailSearchTools(app, db.emailDao(), settings, local, 1)
        val thread = tool.execute(mapOf("thread_id" to "t1")) as SuccessResult
        assertEquals(10, thread.data["num_emails"])
        // The thread subject is taken from the oldest of the ten emails kept, which is Plan 3.
        assertEquals("Plan 3", thread.data["thread_subject"])
        // The model is told the arguments it must pass as a list of their names.
        assertEquals("[\"thread_id\"]", tool.schema["parameters"].asJsonObject["required"].toString())
    }

    @Test
    fun gmailToolsRefuseWithNoAccountSignedIn() = runBlocking {
        // The keystore provider is installed before SecureAuthStore is constructed below.
        standin.AndroidKeyStoreProvider.install()
        val db = Room.inMemoryDatabaseBuilder(app, RAIDatabase::class.java).allowMainThreadQueries().build()
        val auth = GmailAuthManager(app)
        val embeddings = EmailEmbeddingService(EmbeddingService(app), VectorEmailDatabase(app, SecureAuthStore(app)), db)
        val gmail = EmailTools(app, auth, db.emailDao(), embeddings)

        // With no signed-in account, sync and mark-read fail with a Result whose exception carries
        // this message.
        assertEquals("Not signed in to Gmail", gmail.syncEmails(10).exceptionOrNull()?.message)
        assertEquals("Not signed in to Gmail", gmail.markAsRead("m1").exceptionOrNull()?.message)
        val markRead = MarkEmailReadTool(app, db.emailDao(), gmail, auth)
        val reply = ReplyEmailTool(app, db.emailDao(), gmail, auth, ChatSettingsRepository(app))
        // Neither tool is enabled without a signed-in Google account.
        assertFalse(markRead.isEnabled || reply.isEnabled)
        assertEquals(ErrorResult("Not signed in to Gmail"), markRead.execute(mapOf("sender" to "ann")))
        assertEquals(ErrorResult("Not signed in to Gmail"), reply.execute(mapOf("sender" to "ann", "body" to "Thanks!")))
    }

    @Test
    fun gmailToolsMarkReadAndReplyOnTheSyncedMailboxOfThePhonesAccount() = runBlocking {
        hostApp()
        // Port 0 lets the stub server take any free port, and its actual address is read back
        // through baseUrl.
        val backend = BackendStub.start(0)
        System.setProperty("rai.gmail.url", backend.baseUrl())
        try {
            // Places one unread message in the stub mailbox of the phone's account, from a sender
            // whose address sits inside angle brackets.
            backend.mail(GOOGLE_ACCOUNT, "Ann Lee <ann@example.com>", "Dinner on Friday?", "Are we still on for 7?")
            val db = Room.inMemoryDatabaseBuilder(app, RAIDatabase::class.java).allowMainThreadQueries().build()
            val auth = GmailAuthManager(app)
            // Connect Gmail: Play services' chooser answers with the phone's account, for the Gmail scope asked for.
            GoogleSignIn.getSignedInAccountFromIntent(auth.signInClient.signInIntent.putExtra(AccountManager.KEY_ACCOUNT_NAME, GOOGLE_ACCOUNT)).result
            val embeddings = EmailEmbeddingService(EmbeddingService(app), VectorEmailDatabase(app, SecureAuthStore(app)), db)
            val gmail = EmailTools(app, auth, db.emailDao(), embeddings)
            val markRead = MarkEmailReadTool(app, db.emailDao(), gmail, auth)
            val reply = ReplyEmailTool(app, db.emailDao(), gmail, auth, ChatSettingsRepository(app))
            // Both tools become enabled only after the sign-in above has completed.
            assertTrue(markRead.isEnabled && reply.isEnabled)

            // The sender "ann" is enough to pick the one matching mail.
            assertEquals("marked_read", (markRead.execute(mapOf("sender" to "ann")) as SuccessResult).data["status"])
            // Synced again, the mail comes back read from Gmail.
            gmail.syncEmails(10)
            // The resynced row comes back read, which shows the mark reached the server and not
            // just the local row.
            assertFalse(db.emailDao().getAll().single().isUnread)
            val sent = reply.execute(mapOf("sender" to "ann", "body" to "Yes, see you then.")) as SuccessResult
            assertEquals("sent", sent.data["status"])
            // The reply goes to the bare address taken from inside the angle brackets of the From
            // header.
            assertEquals("ann@example.com", sent.data["to"])
            // A reply to a mail the phone does not hold is refused.
            assertTrue((reply.execute(mapOf("email_id" to "gone", "body" to "Hi")) as ErrorResult).message.startsWith("Email not found"))
        } finally {
            // Cleared even when an assertion fails, so the Gmail URL does not leak into later
            // tests.
            System.clearProperty("rai.gmail.url")
            backend.stop()
        }
    }
}
