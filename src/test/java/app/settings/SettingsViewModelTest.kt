/*
 * Builds SettingsViewModel by hand from its real repositories, an in-memory Room database and a
 * local backend, signing in first. Each test gets a fresh view model from build() and then polls
 * with until(), which idles the Robolectric main looper so coroutines posted there can finish. The
 * tests check the view model's state flows, the stored settings, the database rows or the rendered
 * Compose UI. They cover model selection with the legal acknowledgement, disconnecting Gmail,
 * listing emails, a failed Gmail sync, account deletion by emailed code and the billing pane.
 */
package app.settings

import testing.BareHostApplication
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import app.billing.TokenLimitManager
import app.chat.CachedFileEntry
import app.chat.ChatRepository
import app.chat.ChatStore
import app.chat.DatabaseLambda
import app.chat.VectorDatabase
import app.chat.VectorEmailDatabase
import app.chat2.BillingRepository
import app.chat2.ChatSettingsRepository
import app.chat2.CloudHistoryRepository
import app.chat2.ConversationRepository
import app.chat2.GmailAuthManager
import app.chat2.appAuthApi
import app.chat2.appAuthRepository
import app.download.ModelLoader
import app.embedding.MaintenanceManager
import app.embedding2.AssistantPrompt
import app.embedding2.EmailEmbeddingService
import app.embedding2.EmbeddingService
import app.embedding2.LocalLlmService
import app.security.E2EKeyManager
import app.security.EncryptionManager
import app.security.SecureAuthStore
import app.settings2.deleteAccountDialogContent
import app.settings2.syncGmail
import app.theme.AppPalette
import app.theme.RuleDraft
import app.ui.ThemedSurface
import app.util2.ComposeHelpers
import app.speech.ActivityRecognitionManager
import app.speech.DeviceInfoCollector
import com.ixrovio.rai.data.local.RAIDatabase
import com.ixrovio.rai.data.models.AuthState
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.remote.BillingApiService
import com.ixrovio.rai.data.remote.RelayApiService
import com.ixrovio.rai.data.remote.WebApiService
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendStub
import standin.AndroidKeyStoreProvider
import testing.backendRetrofit
import testing.signIn

/** The settings view model built as DI builds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class SettingsViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit creates one test instance per test method, so each test starts its own backend, and
     * stop() shuts it down afterwards.
     */
    private val backend = BackendStub.start(0)

    /**
     * Used only by the tests that render UI; a compose rule allows one setContent call per test.
     */
    @get:Rule val rule = createComposeRule()

    @After fun stop() = backend.stop()

    /**
     * Polls for up to 20 seconds, idling the main looper and sleeping 20 ms each round so
     * background work can progress; the final assertTrue checks the condition once more, so a
     * timeout fails the test instead of returning quietly.
     */
    private fun until(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            // Work posted to the main looper, such as Dispatchers.Main continuations, runs only
            // when the test idles it here.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    /**
     * Constructs dependencies in the order they need each other: the keystore provider before
     * SecureAuthStore, sign-in before any backend call, the database before ChatStore, and the
     * store before the repositories; returns the view model with the database and settings that
     * the tests inspect.
     */
    private fun build(): Triple<SettingsViewModel, RAIDatabase, ChatSettingsRepository> {
        AndroidKeyStoreProvider.install()
        val tokens = SecureAuthStore(context)
        val retrofit = backendRetrofit(backend, tokens)
        // Tokens are stored before the auth repository and view model exist, so their backend
        // calls go out authenticated.
        runBlocking { signIn(backend, retrofit, tokens) }
        val settings = ChatSettingsRepository(context)
        val auth = appAuthRepository(context, appAuthApi(backend, tokens, settings), tokens, settings)
        // allowMainThreadQueries lets the test thread run raw execSQL and runBlocking DAO calls
        // directly.
        val db = Room.inMemoryDatabaseBuilder(context, RAIDatabase::class.java).allowMainThreadQueries().build()
        val keys = E2EKeyManager(context)
        val store = ChatStore(context, keys, tokens, Lazy { db })
        val conversations = app.chat.ConversationRepository(store)
        val messages = ChatRepository(store)
        val cloud = CloudHistoryRepository(retrofit.create(WebApiService::class.java), keys, tokens, settings, conversations, messages)
        // The lateinit lets MaintenanceManager's lambda refer to the VectorDatabase it is handed
        // to; that Lazy must not be read during VectorDatabase's construction, or vectors is still
        // unset and reading it throws.
        lateinit var vectors: VectorDatabase
        vectors = VectorDatabase(context, EncryptionManager(context), tokens, Lazy { MaintenanceManager(context, vectors) },
            { DatabaseLambda(3, store)() as CachedFileEntry })
        val emails = VectorEmailDatabase(context, tokens)
        // Two ConversationRepository types appear: the app.chat one wraps the store, and the
        // app.chat2 one combines it with messages, vectors, cloud history and the store.
        val vm = SettingsViewModel(
            context as Application, settings, ActivityRecognitionManager(context), DeviceInfoCollector(context), vectors,
            ConversationRepository(context, conversations, messages, vectors.keyProvider.get(), vectors, cloud, store),
            conversations, messages, retrofit.create(RelayApiService::class.java),
            LocalLlmService(ModelLoader(context, settings), EmbeddingService(context), AssistantPrompt(context), settings), db,
            EmailEmbeddingService(EmbeddingService(context), emails, db), emails, GmailAuthManager(context),
            BillingRepository(retrofit.create(BillingApiService::class.java), tokens, TokenLimitManager()), auth,
        )
        // getOrThrow makes a failed profile request fail build() itself rather than a later poll.
        runBlocking { auth.getProfile().getOrThrow() }
        return Triple(vm, db, settings)
    }

    @Test
    fun raiFreeWaitsForTheLegalAcknowledgementOtherModelsAreSavedAtOnce() {
        val (vm, _, settings) = build()
        // Legal status, device info and the user's email are filled in asynchronously; the test
        // waits for all three before selecting a model.
        until { vm.legalStatus.value != null && vm.uiState.value.deviceInfo != null && vm.userEmail.value != null }
        assertEquals("ada@example.com", vm.userEmail.value)

        // RAI Free without the acknowledgement opens the legal prompt and keeps the stored model.
        val stored = runBlocking { settings.pricingFlow.first() }
        vm.selectModel(ChatModel.RAI_FREE)
        assertTrue(vm.showRaiFreeLegalPrompt.value)
        assertEquals(stored, runBlocking { settings.pricingFlow.first() })

        // Another model is saved at once and the chat leaves the on-device model; acknowledging RAI Free records the opt-in and then selects it.
        // Off the main looper, which the test idles meanwhile: the view model's own edits take their change on it.
        val write = CoroutineScope(Dispatchers.IO).launch { settings.setAutoSaveEnabled(true) }
        until { write.isCompleted }
        // Choosing an entry that differs from both the stored model and RAI_FREE makes the save
        // visible as a change; this needs ChatModel to have at least three entries.
        val other = ChatModel.entries.first { it != stored && it != ChatModel.RAI_FREE }
        vm.selectModel(other)
        // The chosen model must be stored and the on-device LLM flag must be off before
        // acknowledging.
        until { runBlocking { settings.pricingFlow.first() == other && !settings.localLlmEnabled.first() } }
        vm.acknowledgeRaiFree()
        // Acknowledging records the opt-in and then performs the RAI Free selection that was held
        // back earlier.
        until { runBlocking { settings.pricingFlow.first() } == ChatModel.RAI_FREE }
        assertFalse(vm.showRaiFreeLegalPrompt.value)
    }

    @Test
    fun disconnectingGmailDeletesTheSyncedEmailsAndMarksGmailDisconnected() {
        val (vm, db, _) = build()
        // Seeds one email row through raw SQL, passing all ten columns, with isUnread and
        // isStarred as the integers 1 and 0.
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO emails (id, threadId, fromAddress, subject, dateEpoch, snippet, isUnread, isStarred, insertedAt, updatedAt) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf("m1", "t1", "ada@example.com", "Hello", 1L, "Hi", 1, 0, 1L, 1L),
        )
        // No real Gmail account exists, so the connected state is written straight into the view
        // model's state flow, as if one account with one email were connected.
        vm._settingsState.update { it.copy(isGmailConnected = true, gmailAccountEmail = "ada@example.com", gmailEmailCount = 1) }
        // Launched on IO so the test thread stays free to idle the main looper inside until.
        val job = CoroutineScope(Dispatchers.IO).launch { vm.DisconnectGmailCoroutine() }
        until { job.isCompleted }
        // Disconnecting removes the row seeded above as well as clearing the connection fields in
        // uiState.
        assertEquals(0, runBlocking { db.emailDao().getEmailCount() })
        assertFalse(vm.uiState.value.isGmailConnected)
        assertEquals(null, vm.uiState.value.gmailAccountEmail)
    }

    @Test
    fun theSyncedEmailsAreListedUnderTheirSenders() {
        val (vm, db, _) = build()
        // isUnread, isStarred, insertedAt and updatedAt are fixed literals, so only six values are
        // bound per row.
        val sql = "INSERT INTO emails (id, threadId, fromAddress, subject, dateEpoch, snippet, isUnread, isStarred, insertedAt, updatedAt) VALUES (?, ?, ?, ?, ?, ?, 1, 0, 1, 1)"
        db.openHelper.writableDatabase.execSQL(sql, arrayOf<Any>("m1", "t1", "ann@mail.example", "Lunch", 1L, "Friday?"))
        // Same sender and a blank subject of one space: the list should show "(no subject)" for
        // it.
        db.openHelper.writableDatabase.execSQL(sql, arrayOf<Any>("m2", "t2", "ann@mail.example", " ", 2L, "…"))
        // With a count of 2, the empty-list text must not appear.
        vm._settingsState.update { it.copy(gmailEmailCount = 2) }
        rule.setContent { ThemedSurface(darkTheme = false, theme = RuleDraft.AERENDIR) { app.ui.email.GmailEmailList(vm) } }
        // The rows load asynchronously, so the test waits for the first subject before asserting.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Lunch").fetchSemanticsNodes().isNotEmpty() }
        // Two emails share one sender but the sender's text appears once, so the rows are grouped
        // under the sender.
        rule.onAllNodesWithText("ann@mail.example").assertCountEquals(1)
        rule.onNodeWithText("(no subject)").assertExists()
        rule.onAllNodesWithText("No emails synced yet.").assertCountEquals(0)
    }

    @Test
    fun aGmailSyncWithoutAnAccountEndsWithItsFailureShown() {
        val (vm, _, _) = build()
        // No Gmail account is signed in, so the sync has nothing to authorize against.
        vm.syncGmail()
        until { !vm.uiState.value.gmailSyncInProgress && vm.uiState.value.gmailSyncMessage != null }
        // The sync must stop and replace its in-progress text with some other message.
        assertNotEquals("Syncing emails...", vm.uiState.value.gmailSyncMessage)
    }

    @Test
    fun deletingTheAccountTakesOnlyTheEmailedCode() {
        val (vm, _, _) = build()
        // Runs the suspend confirmation on IO and blocks, while idling, until it completes.
        fun confirm(code: String) = CoroutineScope(Dispatchers.IO).launch { vm.ConfirmDeleteAccountCoroutine(code) }.let { job -> until { job.isCompleted } }
        // Asks the backend to issue a deletion code for the signed-in account; backend.lastCode
        // reads that code back later.
        runBlocking { vm.authRepository.requestDeleteAccount("") }
        confirm("wrong")
        assertEquals("Invalid verification code", vm.uiState.value.deleteAccountError)
        // The dialog's code step renders with the view model's error.
        val dialog = deleteAccountDialogContent(mutableStateOf<Any?>(vm.uiState.value), mutableStateOf<Any?>(""), AppPalette(ComposeHelpers.createColors(false, RuleDraft.AERENDIR)), 1)
        rule.setContent { ThemedSurface(darkTheme = false, theme = RuleDraft.AERENDIR) { Column { dialog() } } }
        rule.onNodeWithText("Invalid verification code").assertExists()
        rule.onNodeWithText("Enter the 6-digit code", substring = true).assertExists()
        // The correct code clears the error and loading flags and signs the user out.
        confirm(backend.lastCode("ada@example.com"))
        assertEquals(null, vm.uiState.value.deleteAccountError)
        assertFalse(vm.uiState.value.deleteAccountLoading)
        assertEquals(AuthState.Unauthenticated, vm.authState.value)
    }

    @Test
    fun aSubscribersBillingPaneOpensThePortalUnlessARequestIsLoading() {
        val (vm, _, _) = build()
        // The plans view model shares the view model's billing repository, so both read from the
        // same backend.
        val plans = app.feature.ai.SubscriptionViewModel(vm.billingRepository)
        val none = {}
        // Every navigation callback is a no-op, and one slot is null.
        val nav = SettingsSections(none, null, none, none, none, none, none, none, none, none, none, none, none)
        rule.setContent { ThemedSurface(darkTheme = false, theme = RuleDraft.AERENDIR) { Column { app.ui.compose.SubscriptionComposables.SubscriptionScreen(vm, plans, nav) } } }
        // The backend reports the free plan; waiting for it ensures the later updates are not
        // overwritten by the initial load.
        until { plans.state.value.currentPlan == "FREE" }
        // The stand-in answers unpaid; the test holds a subscriber's plan.
        plans.uiState.update { it.copy(currentPlan = "PRO", hasActiveSubscription = true) }
        rule.onNodeWithText("Change plan").assertExists()
        // For a subscriber, the portal button is enabled while nothing is loading.
        rule.onNodeWithText("Open Stripe Portal").assertIsEnabled()
        plans.uiState.update { it.copy(isLoading = true) }
        // Setting isLoading disables the same button.
        rule.onNodeWithText("Open Stripe Portal").assertIsNotEnabled()
    }
}
