package app.settings

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.assert
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cache3.NotifRepository
import app.navigation.SingletonComponentImpl
import com.ixrovio.rai.MainActivity
import com.ixrovio.rai.RAIApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendStub
import testing.GOOGLE_ACCOUNT
import testing.hostApp
import testing.signInOnScreen

/** The settings jobs from the program's start: MainActivity signs a user in and the settings sheet does each job. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SettingsJobsTest {
    @get:Rule val rule = createEmptyComposeRule()

    companion object {
        private lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun server() {
            backend = BackendStub.start(0)
            System.setProperty("rai.server.url", backend.baseUrl())
            System.setProperty("rai.gmail.url", backend.baseUrl())
        }

        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    @Before fun host() = hostApp()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(text: String) = rule.waitUntil(60_000) {
        idle()
        rule.onAllNodes(hasText(text, substring = true) or hasContentDescription(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Clicks the last clickable node showing or labelled with [text] (the topmost one when a dialog repeats a label), scrolled or not. */
    private fun tap(text: String) {
        val node = (hasText(text) or hasContentDescription(text)) and hasClickAction()
        rule.waitUntil(60_000) { idle(); rule.onAllNodes(node).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(node).onLast().performSemanticsAction(SemanticsActions.OnClick)
        idle()
    }

    private fun type(text: String) = rule.onAllNodes(hasSetTextAction()).onLast().performTextInput(text)

    /** The README's sign-in: the emailed code, and for a new account its name and the agreements. */
    private fun signIn(email: String, name: String) = rule.signInOnScreen(backend, email, name)

    /** From the settings list: the security pane's chat lock with a passphrase; returns the recovery key shown, saved as a file when [saveIn] is given. */
    private fun setUpChatLock(passphrase: String = "correct horse battery", saveIn: ActivityScenario<MainActivity>? = null): String {
        tap("Security")
        tap("Set up chat lock")
        waitFor("Encrypt your chats")
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[fields.fetchSemanticsNodes().size - 2].performTextInput(passphrase)
        fields.onLast().performTextInput(passphrase)
        tap("Encrypt")
        waitFor("Save your recovery key")
        val key = rule.onAllNodes(hasText("-", substring = true)).fetchSemanticsNodes()
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") }.first { Regex("([0-9A-F]{4}-){3,}[0-9A-F]{4}").matches(it) }
        if (saveIn != null) {
            // Save as file writes the key into the document picked (not in the app's cache, whose loose files the chat store
            // deletes each time it opens, as the new lock's store does meanwhile).
            val file = java.io.File(ApplicationProvider.getApplicationContext<android.content.Context>().filesDir, "key.txt")
            tap("Save as file")
            // The document picker's request, past any other the app started for a result meanwhile.
            saveIn.onActivity { a ->
                val picker = generateSequence { shadowOf(a).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_CREATE_DOCUMENT }
                shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            }
            idle()
            assertTrue(file.readText().contains(key))
        }
        tap("Continue")
        tap("\u2190 Security")
        return key
    }

    /** The app goes to the background and comes back, as the process lifecycle reports it on the device. */
    private fun leaveAndReturn() {
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        for (event in listOf(Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_START)) process.handleLifecycleEvent(event)
        idle()
    }

    /** Clicks the switch right of [label] in its row. */
    private fun beside(label: String): androidx.compose.ui.test.SemanticsNodeInteraction {
        val row = rule.onNode(hasText(label)).fetchSemanticsNode().boundsInRoot
        val clickable = rule.onAllNodes(hasClickAction())
        return clickable[clickable.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.left >= row.right && it.boundsInRoot.center.y in row.top..row.bottom }]
    }

    private fun switchBeside(label: String) {
        beside(label).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun field(placeholder: String) = rule.onNode(hasSetTextAction() and hasText(placeholder))

    @Test
    fun aProfileIsAddedEditedAndSwitchedToAndTheChatFollowsItsInstructions() {
        ActivityScenario.launch(MainActivity::class.java)
        signIn("pat@example.com", "Pat")
        tap("Settings")
        setUpChatLock()
        tap("Profiles")
        tap("+ New profile")
        // A profile without a name is refused with the app's message.
        tap("Create profile")
        assertEquals("Give the profile a name.", ShadowToast.getTextOfLatestToast())
        field("Name").performTextInput("Pirate")
        field("Response style").performTextInput("Talk like a pirate")
        tap("Create profile")
        waitFor("Active")
        tap("+ New profile")
        field("Name").performTextInput("Plain")
        tap("Create profile")
        // The new profile is the active one; switching back and editing carry the pirate's instructions.
        val switch = hasText("Switch") and hasClickAction()
        rule.waitUntil(60_000) { idle(); rule.onAllNodes(switch).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(switch).performSemanticsAction(SemanticsActions.OnClick)
        rule.onAllNodes(hasText("Edit") and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.onNode(hasSetTextAction() and hasText("Talk like a pirate")).performTextReplacement("Talk like a pirate, always")
        val toasts = ShadowToast.shownToastCount()
        tap("Save")
        // The pane's view model stores the switch, then the edit: leaving before the edit is stored would cancel them.
        rule.waitUntil(60_000) { idle(); ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast() == "Profile saved." }
        // Opened again, the pane leaves the stored instructions as they are.
        tap("\u2190 Profiles")
        tap("Profiles")
        waitFor("Active")
        tap("\u2190 Profiles")
        tap("Close")
        // Made from the app's light look, the profiles keep it.
        assertTrue(brightness("Explain code") < 0.5f)
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("hello")
        tap("Send")
        // The edit's upload and the chat's memory fetch race, so either of the pirate's texts may reach the relay.
        waitFor("[following the user's instructions: How to respond: Talk like a pirate")
    }

    @Test
    fun aSavedTemplatesPromptGoesIntoTheComposer() {
        ActivityScenario.launch(MainActivity::class.java)
        signIn("tem@example.com", "Tem")
        tap("Settings")
        // Opened before the chats have a key, the pane asks for one, and loads once the lock is set up.
        tap("Templates")
        waitFor("Unlock your chats to use prompt templates")
        tap("\u2190 Templates")
        setUpChatLock()
        tap("Templates")
        tap("Add")
        // The pane's view model saves the template: leaving before it is saved would cancel the save.
        rule.waitUntil(60_000) { idle(); ShadowToast.getTextOfLatestToast()?.endsWith("added to your templates") == true }
        waitFor("+ New template")
        tap("\u2190 Templates")
        tap("Close")
        // Locked and unlocked again, the chat offers the template.
        tap("FREE")
        tap("Lock chats")
        tap("Lock")
        tap("FREE")
        tap("Unlock chats")
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("correct horse battery")
        tap("Unlock")
        rule.waitUntil(60_000) { idle(); rule.onAllNodes(hasText("Unlock chats")).fetchSemanticsNodes().isEmpty() }
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("/Reply")
        tap("/Reply to an email")
        waitFor("Write a short, friendly reply to this email.")
        rule.onAllNodes(hasSetTextAction())[0].assert(hasText("Write a short, friendly reply", substring = true))
        // Used from the templates pane, settings close with its prompt in the composer.
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("")
        tap("Settings")
        tap("Templates")
        tap("Reply to an email")
        rule.waitUntil(60_000) { idle(); rule.onAllNodes(hasSetTextAction() and hasText("Write a short, friendly reply", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Deleted from the pane, the outcome is CallbackForwarder's message.
        tap("Settings")
        tap("Templates")
        tap("Delete")
        tap("Delete")
        rule.waitUntil(60_000) { idle(); ShadowToast.getTextOfLatestToast() == "Template deleted" }
    }

    @Test
    fun theChatLockLocksAndOpensWithThePassphraseOrTheRecoveryKeyNotAWrongOne() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        signIn("lee@example.com", "Lee")
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("hello")
        tap("Send")
        waitFor("You said: hello")
        tap("Settings")
        val recoveryKey = setUpChatLock(saveIn = scenario)
        // With the key set up the chat is pushed to the cloud; the user locks once it is there (a lock in the middle of the
        // push left its cloud id out of the store, so the next unlock pushed the chat again and the cloud counted two).
        val app = ApplicationProvider.getApplicationContext<com.ixrovio.rai.RAIApplication>()
        rule.waitUntil(60_000) { idle(); runBlocking { app.warmChats.get().observe { it.conversationDao().observeAll() }.first() }.any { it.cloudSyncedAt != null } }
        tap("Security")
        tap("After 5 minutes")
        tap("Immediately")
        // The user leaves the app and comes back: with "Immediately" the chats lock, and the sidebar counts the cloud's.
        leaveAndReturn()
        waitFor("Your chats are locked.")
        tap("\u2190 Security")
        tap("Close")
        waitFor("1 chats locked")
        tap("Settings")
        tap("Security")
        tap("Unlock chats")
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("wrong horse battery")
        tap("Unlock")
        waitFor("Wrong passphrase")
        rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("correct horse battery")
        tap("Unlock")
        waitFor("Your chats are unlocked on this device.")
        // The chats read unlocked before the unlock has ended (it may still fetch the sealed-delivery key, then closes its dialog).
        rule.waitUntil(60_000) { idle(); rule.onAllNodes(hasText("Unlock chats")).fetchSemanticsNodes().isEmpty() }
        // The account menu's "Lock chats" asks first, then locks the open chats (the footer is tapped by its plan).
        tap("\u2190 Security")
        tap("Close")
        tap("FREE")
        tap("Lock chats")
        tap("Lock")
        waitFor("1 chats locked")
        tap("FREE")
        tap("Unlock chats")
        tap("Use recovery key")
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput(recoveryKey)
        tap("Unlock")
        // Open again, the app asks for a new passphrase.
        waitFor("New passphrase")
        waitFor("RECENT")
    }

    @Test
    fun gmailConnectsThePhonesGoogleAccountAndSyncsItsMailbox() {
        backend.mail(GOOGLE_ACCOUNT, "Ann Lee <ann@example.com>", "Dinner on Friday?", "Are we still on for 7?")
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        signIn("gus@example.com", "Gus")
        tap("Settings")
        tap("Gmail")
        tap("Connect Gmail")
        // Backed out of Google's account chooser: it comes back without an account, and Gmail stays off.
        scenario.onActivity { shadowOf(it).receiveResult(shadowOf(it).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null) }
        rule.waitUntil(60_000) { idle(); ShadowToast.getTextOfLatestToast()?.startsWith("Gmail sign-in failed") == true }
        tap("Connect Gmail")
        scenario.onActivity { val started = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(started.intent, Activity.RESULT_OK, Intent(started.intent).putExtra(AccountManager.KEY_ACCOUNT_NAME, GOOGLE_ACCOUNT)) }
        waitFor("Connected: $GOOGLE_ACCOUNT")
        tap("Sync now")
        // The first commit's sync reports its count, and the counts are read again after it.
        waitFor("Synced 1 emails")
        // The senders are counted once the sync's message has stood its three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        waitFor("1 emails \u00b7 1 senders")
    }

    @Test
    fun theModelsPaneSavesTheVoiceAndImageModelsThatTheirRequestsName() {
        ActivityScenario.launch(MainActivity::class.java)
        signIn("models@example.com", "Mo")
        tap("Settings")
        tap("Models")
        tap("Grok Voice")
        tap("Imagine 2.0")
        // Stored where the voice session's and the image request's readers take them from.
        val settings = app.chat2.ChatSettingsRepository(ApplicationProvider.getApplicationContext())
        rule.waitUntil(60_000) { idle(); runBlocking { settings.getSessionFlow.first() } == "grok-imagine-image-2.0" }
        assertEquals("grok-voice-think-fast-1.0", runBlocking { settings.getArtifactPerModeFlow.first() })
        assertEquals(com.ixrovio.rai.data.models.VoiceProvider.GROK, runBlocking { settings.getContextDiagnosticsFlow.first() })
    }

    @Test
    fun theOnDeviceModelsPaneGetsUsesAndDeletesAModel() {
        System.setProperty("rai.models.url", backend.baseUrl() + "models/")
        try {
            ActivityScenario.launch(MainActivity::class.java)
            signIn("local@example.com", "Lo")
            tap("Settings")
            tap("On-device models")
            tap("Browse models")
            // The picker's first Get is the first catalogue model's; once downloaded it is listed under Your models.
            rule.waitUntil(60_000) { idle(); rule.onAllNodes(hasText("Get")).fetchSemanticsNodes().isNotEmpty() }
            rule.onAllNodes(hasText("Get") and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
            waitFor("Use")
            tap("Close")
            tap("Use")
            waitFor("In use")
            tap("Delete")
            waitFor("Delete QWEN35_2B?")
            tap("Delete")
            waitFor("No models downloaded on this device yet.")
        } finally {
            System.clearProperty("rai.models.url")
        }
    }

    @Test
    fun dataControlsRevokeTheChatsSharedLinkThenExportAllChatsAndClearThem() {
        ActivityScenario.launch(MainActivity::class.java)
        signIn("dan@example.com", "Dan")
        tap("Settings")
        setUpChatLock()
        tap("Close")
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("hello")
        tap("Send")
        waitFor("You said: hello")
        tap("Attach and more")
        tap("Share…")
        tap("Create link")
        waitFor("Link ready")
        tap("Close")
        tap("Settings")
        tap("Data controls")
        waitFor("1 saved chat.")
        // The shared links list, with the link just made: revoked after the question.
        tap("Revoke")
        waitFor("Revoke this link?")
        tap("Revoke")
        rule.waitUntil(60_000) { idle(); ShadowToast.getTextOfLatestToast() == "Link revoked" }
        waitFor("None yet.")
        tap("Download")
        // The export is handed to the device's share sheet.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        rule.waitUntil(60_000) { idle(); shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(shadowOf(app).nextStartedActivity.action == Intent.ACTION_CHOOSER)
        tap("Delete all")
        waitFor("Delete all chats?")
        tap("Delete all")
        waitFor("0 saved chats.")
        // The storage usage is read again.
        waitFor("0 chats with 0 messages")
    }

    @Test
    fun accountShowsTheUserAndDeletesTheAccount() {
        ActivityScenario.launch(MainActivity::class.java)
        signIn("ada@example.com", "Ada")
        tap("Settings")
        tap("Account")
        waitFor("ada@example.com · FREE")
        // The invite link, once loaded, is copied by a tap.
        waitFor("Copy")
        rule.onNode(hasText("Copy") and hasClickAction()).assertIsEnabled()
        tap("Copy")
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
        // The device's back, sent to the sheet's window, goes from the pane to the list of panes.
        ShadowDialog.getLatestDialog().onBackPressed()
        tap("Data controls")
        tap("Delete account")
        type("no longer needed")
        tap("Delete account")
        waitFor("code to ada@example.com.")
        // A wrong code is refused, and the app's message shows in the dialog.
        val code = backend.lastCode("ada@example.com")
        type(if (code == "000000") "000001" else "000000")
        tap("Delete forever")
        waitFor("Invalid verification code")
        rule.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(code)
        tap("Delete forever")
        // Deleted and signed out: the same address signs up as a new account.
        waitFor("Continue with email")
        type("ada@example.com")
        tap("Continue with email")
        waitFor("Verify code")
        type(backend.lastCode("ada@example.com"))
        waitFor("Your name")
    }

    @Test
    fun theAccountMenuOpensNotificationsAndSignsOut() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        signIn("bo@example.com", "Bo")
        // The account row at the sidebar's foot.
        tap("Menu")
        tap("FREE")
        tap("Notifications")
        waitFor("Report now")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        tap("Menu")
        tap("FREE")
        tap("Sign out")
        waitFor("Continue with email")
    }

    @Test
    fun aNotificationLinkThatStartsTheAppOpensTheReport() {
        // Access off (an empty list, since androidx keeps the last list read while the setting is unset).
        android.provider.Settings.Secure.putString(ApplicationProvider.getApplicationContext<android.app.Application>().contentResolver, "enabled_notification_listeners", "")
        ActivityScenario.launch(MainActivity::class.java).use { signIn("rae@example.com", "Rae") }
        // The report's notification tapped while the app is not running: the link comes before the first screen shows.
        val scenario = ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("aerendir://notifications"),
            ApplicationProvider.getApplicationContext(), MainActivity::class.java))
        waitFor("Report now")
        // The report's settings send a missing access to the setup's access page.
        tap("Settings")
        tap("Notification access")
        waitFor("Set up notifications")
        // Back goes through the setup's first page, then to the settings.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("RAI holds back")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Notification settings")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Report now")
        // In Focus mode, Do Not Disturb access granted in the system's settings: coming back, the report applies the focus policy.
        val component = ApplicationProvider.getApplicationContext<RAIApplication>().generatedComponent() as SingletonComponentImpl
        runBlocking { (component.provider2.get() as NotifRepository).putSetting("mode", "FOCUS") }
        val nm = ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(android.app.NotificationManager::class.java)!!
        shadowOf(nm).setNotificationPolicyAccessGranted(true)
        scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        rule.waitUntil(10_000) { idle(); nm.currentInterruptionFilter == android.app.NotificationManager.INTERRUPTION_FILTER_PRIORITY }
        // Made again (the screen turned), the activity reads its link anew and adds no second report.
        scenario.recreate()
        waitFor("Report now")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("What are you working on?")
    }

    @Test
    fun checkoutOpensAndItsReturnLeavesThePlanFree() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        signIn("lin@example.com", "Lin")
        tap("Settings")
        tap("Subscription")
        waitFor("Plan: FREE")
        tap("Upgrade")
        tap("Pro")
        tap("Choose Pro")
        rule.waitUntil(60_000) { idle(); shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).peekNextStartedActivity() != null }
        val checkout = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertTrue(checkout.toString(), checkout.dataString!!.startsWith(backend.baseUrl() + "billing/checkout-page"))
        val session = Uri.parse(checkout.dataString).getQueryParameter("session_id")
        // Stripe's return: settings opens on the billing pane and verifies the unpaid session.
        scenario.onActivity { it.handleSubscriptionDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("aerendir://subscription/success?session_id=$session"))) }
        waitFor("Your plan is FREE.")
        tap("OK")
        waitFor("Plan: FREE")
        // Coming back from the plans list verifies the session no more.
        tap("Upgrade")
        waitFor("Choose your plan")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Plan: FREE")
        assertTrue(rule.onAllNodes(hasText("Checking your payment") or hasText("Checkout finished")).fetchSemanticsNodes().isEmpty())
        // Back, past the list of panes, to the plans list opens no checkout again.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("General")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Choose your plan")
        assertEquals(null, shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).peekNextStartedActivity())
    }

    @Test
    fun chatLockThenMemoryAddsEditsForgetsAndImportsFactsAndSavesInstructions() {
        ActivityScenario.launch(MainActivity::class.java)
        signIn("mo@example.com", "Mo")
        tap("Settings")
        tap("Memory")
        waitFor("Locked")
        tap("\u2190 Memory")
        setUpChatLock()
        tap("Memory")
        waitFor("Nothing yet.")
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Mo drinks green tea")
        tap("Remember")
        waitFor("Mo drinks green tea")
        // Tapping a fact opens it for editing (ActionTask kind 1 saves the trimmed text through SaveTextLambda).
        tap("Mo drinks green tea")
        rule.onNode(hasSetTextAction() and hasText("Mo drinks green tea")).performTextClearance()
        rule.onNode(hasSetTextAction() and hasText("The fact")).performTextInput("  Mo drinks black tea ")
        tap("Save")
        waitFor("Mo drinks black tea")
        tap("Forget")
        waitFor("Nothing yet.")
        // The document's switches (BooleanActionHandler): with no memory text the writing sample says there is none yet,
        // and sensitive details are stored in the document and read back.
        switchBeside("Use my writing sample")
        waitFor("No writing sample yet")
        switchBeside("Remember sensitive details")
        val memory = (ApplicationProvider.getApplicationContext<com.ixrovio.rai.RAIApplication>().generatedComponent()
            as app.navigation.SingletonComponentImpl).providerD0.get() as app.billing.MemoryManager
        rule.waitUntil(60_000) { idle(); memory.status.value.doc?.sensitive == true }
        // The custom instructions go into the document (ActionTask kind 2, MemoryReviewSaver) and say so.
        field("What RAI should know about you").performTextInput("Mo is a chemist")
        tap("Save instructions")
        waitFor("Custom instructions saved")
        // A memory export at a link is merged in (ImportFactLambda); something that is not a web address is not.
        val export = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        export.createContext("/export.json") { ex ->
            val body = """{"memory":{"items":[{"id":"f1","text":"Mo has a cat","kind":"explicit","at":"2026-01-01T00:00:00Z"}]}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        export.start()
        field("Link to a memory export").performTextInput("http://127.0.0.1:${export.address.port}/export.json")
        rule.onAllNodes(hasText("Import") and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
        waitFor("Mo has a cat")
        export.stop(0)
        field("Link to a memory export").performTextInput("my notes")
        rule.onAllNodes(hasText("Import") and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
        waitFor("Could not save.")
        tap("Forget")
        waitFor("Nothing yet.")
        // The relay stand-in echoes the pasted text, so pasted operations are the facts the import finds; they wait for review.
        type("""{"add":[{"text":"Mo lives in Lyon"}]}""")
        tap("Import")
        tap("Save")
        waitFor("Added 1 fact")
        waitFor("Forget")
        type("Nothing worth keeping")
        tap("Import")
        waitFor("Nothing durable found in that text.")
    }

    /** How bright the chat's [text] is drawn (its text layout's colour): light on the dark theme, dark on the light one. */
    private fun brightness(text: String): Float {
        val layouts = mutableListOf<TextLayoutResult>()
        rule.onAllNodes(hasText(text))[0].performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        return layouts.first().layoutInput.style.color.luminance()
    }

    @Test
    fun theGeneralPanesDarkSwitchDarkensTheAppAndItsLanguageIsSaved() {
        // A German phone where no language was chosen: the pane ticks the device's language.
        val device = java.util.Locale.getDefault()
        java.util.Locale.setDefault(java.util.Locale.GERMAN)
        ActivityScenario.launch(MainActivity::class.java)
        signIn("kai@example.com", "Kai")
        // The theme switch stands beside the mode it shows; flipping it shows the other one.
        val flip = { from: String, to: String ->
            tap("Settings")
            tap("General")
            switchBeside(from)
            waitFor(to)
        }
        // Dark draws the chat's texts light; Light draws them dark again.
        try {
            flip("Light", "Dark")
            waitFor("\u2713 German")
        } finally {
            java.util.Locale.setDefault(device)
        }
        tap("\u2190 General")
        tap("Close")
        rule.waitUntil(60_000) { idle(); brightness("Explain code") > 0.5f }
        flip("Dark", "Light")
        // The language is stored by name, for the app's next start.
        rule.onNode(hasText("Spanish", substring = true) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        val prefs = ApplicationProvider.getApplicationContext<android.content.Context>().getSharedPreferences("locale_prefs", 0)
        rule.waitUntil(60_000) { idle(); prefs.getString("app_language", null) == "Spanish" }
        tap("\u2190 General")
        tap("Close")
        rule.waitUntil(60_000) { idle(); brightness("Explain code") < 0.5f }
    }
    @Test
    fun aDeviceToolSwitchIsStoredReadBackAndTurnsItsToolOff() {
        ActivityScenario.launch(MainActivity::class.java)
        signIn("ida@example.com", "Ida")
        val registry = (ApplicationProvider.getApplicationContext<RAIApplication>().generatedComponent() as SingletonComponentImpl)
            .providerB0.get() as app.assistant.ToolRegistry
        val contacts = { (runBlocking { app.assistant.ToolExecution(registry, "contacts_info", false, emptyMap()).execute() }
            as? app.assistant.SuccessResult)?.data?.get("status") }
        tap("Settings")
        tap("Device tools")
        switchBeside("Contacts")
        // Read back as off, the same switch turns it on again.
        rule.waitUntil(60_000) { idle(); contacts() == "disabled" && beside("Contacts").fetchSemanticsNode().config
            .getOrNull(androidx.compose.ui.semantics.SemanticsProperties.ToggleableState) == androidx.compose.ui.state.ToggleableState.Off }
        switchBeside("Contacts")
        rule.waitUntil(60_000) { idle(); contacts() != "disabled" }
    }

}
