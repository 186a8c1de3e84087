package app.chat4

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.chat.ChatRepository
import app.chat.ConversationRepository
import app.chat2.CloudHistoryRepository
import app.chat2.CommandParser
import app.chat2.dataStore
import app.navigation.SingletonComponentImpl
import com.ixrovio.rai.MainActivity
import com.ixrovio.rai.RAIApplication
import com.ixrovio.rai.data.models.Attachment
import com.ixrovio.rai.data.models.ChatModel
import com.ixrovio.rai.data.models.ConversationEntity
import com.ixrovio.rai.data.models.MessageEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import server.BackendStub
import testing.hostApp
import testing.signInOnScreen

/** The chat screen from the start, and the library from its sidebar: the activity and its graph, signed in through the app, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp") // a phone's screen, as the start command's: the sidebar's list has room for its rows
class ChatScreenTest {
    @get:Rule val rule = createEmptyComposeRule()

    companion object {
        lateinit var backend: BackendStub

        @JvmStatic @BeforeClass fun server() {
            backend = BackendStub.start(0)
            System.setProperty("rai.server.url", backend.baseUrl())
        }

        @JvmStatic @AfterClass fun stop() = backend.stop()
    }

    @Before fun host() = hostApp()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))

    private fun shown(text: String, substring: Boolean = true) =
        rule.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String, substring: Boolean = true) = rule.waitUntil(30_000) { idle(); shown(text, substring) }

    private fun waitGone(text: String) = rule.waitUntil(30_000) { idle(); !shown(text) }

    /** The activity, signed in as [email] through the sign-in screens, on an empty chat. */
    private fun openChat(email: String) {
        ActivityScenario.launch(MainActivity::class.java)
        rule.signInOnScreen(backend, email, "Ada")
    }

    /** [openChat], then the chat key set up (the library's folders and the templates are sealed with it); the app's graph. */
    private fun openUnlockedChat(email: String): SingletonComponentImpl {
        openChat(email)
        val component = ApplicationProvider.getApplicationContext<RAIApplication>().generatedComponent() as SingletonComponentImpl
        val unlocked = CoroutineScope(Dispatchers.IO).launch {
            (component.providerI.get() as CloudHistoryRepository).setUpEncryption("correct horse battery").getOrThrow()
        }
        rule.waitUntil(30_000) { idle(); unlocked.isCompleted }
        return component
    }

    /** Types [text] into the composer (the screen's first text field) and sends it. */
    private fun send(text: String) {
        rule.onAllNodes(hasSetTextAction())[0].performTextInput(text)
        tap("Send")
    }

    private fun click(text: String) = rule.onNode(hasText(text) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)

    /** Waits until the reply's turn is over (the Stop button goes): its text shows, and it is stored, before that, and until then an edit is refused and leaving the chat cuts the reply short of its title. */
    private fun replyDone() = rule.waitUntil(30_000) { idle(); rule.onAllNodesWithContentDescription("Stop").fetchSemanticsNodes().isEmpty() }

    private fun tap(description: String, index: Int = 0) =
        rule.onAllNodesWithContentDescription(description)[index].performSemanticsAction(SemanticsActions.OnClick)

    private fun stored(): List<MessageEntity> = runBlocking {
        val chats = ApplicationProvider.getApplicationContext<RAIApplication>().warmChats.get()
        val conversations = chats.observe { it.conversationDao().observeAll() }.first()
        conversations.flatMap { c -> chats.observe { it.messageDao().observeMessagesByConversation(c.id) }.first() }
    }

    @Test
    fun aReplyIsCopiedAndRegeneratedAndAnEditedMessageIsAnsweredAgain() {
        openChat("branch@example.com")
        send("first")
        waitFor("You said: first")
        // The reply's own actions (Copy beside the user's) show once it has finished streaming.
        rule.waitUntil(30_000) { idle(); rule.onAllNodesWithContentDescription("Copy").fetchSemanticsNodes().size >= 2 }
        val firstReply = stored().last().id

        // Copy puts the raw reply on the clipboard.
        tap("Copy", rule.onAllNodesWithContentDescription("Copy").fetchSemanticsNodes().size - 1)
        idle()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)
        assertEquals("You said: first", clipboard!!.primaryClip!!.getItemAt(0).text.toString())

        // Regenerating the reply answers "first" again in a new reply.
        tap("Regenerate")
        // One read per check: the old reply may go between two reads.
        rule.waitUntil(30_000) { idle(); stored().let { s -> s.map { it.content } == listOf("first", "You said: first") && s[1].id != firstReply } }
        replyDone() // a message is not edited while a reply is in progress

        // The editing banner's Cancel ends the edit.
        tap("Edit")
        waitFor("Editing message")
        click("Cancel")
        waitGone("Editing message")

        // Editing the message and sending it again answers the new text in place of the old turn.
        tap("Edit")
        rule.waitUntil(30_000) { idle(); rule.onAllNodes(hasContentDescription("Done")).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(hasSetTextAction() and hasText("first"))[0].performTextReplacement("third")
        tap("Done")
        waitFor("You said: third")
        rule.waitUntil(30_000) { idle(); stored().map { it.content } == listOf("third", "You said: third") }

        // Deleted from the message's menu, the chat shows its empty view again, though a regenerate ran in it.
        replyDone()
        tap("More")
        click("Delete")
        waitFor("What are you working on?")
    }

    @Test
    fun theSidebarFindsPinsRenamesArchivesDeletesAndOpensChats() {
        openChat("sidebar@example.com")
        send("Weekly plan")
        waitFor("You said: Weekly plan")
        replyDone()
        tap("Menu")
        click("New chat")
        send("Recipe ideas")
        waitFor("You said: Recipe ideas")
        replyDone()
        tap("Menu")
        click("New chat")
        waitFor("What are you working on?")
        val conversations = { runBlocking { ApplicationProvider.getApplicationContext<RAIApplication>().warmChats.get().observe { it.conversationDao().observeAll() }.first() } }
        // The empty chat has no message menus: each More is a sidebar row's. The search field is the topmost text field
        // (the composer stands at the bottom, a row being renamed below the search).
        val search = {
            val top = rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().minBy { it.boundsInRoot.top }
            rule.onNode(androidx.compose.ui.test.SemanticsMatcher("the search field") { it.id == top.id })
        }
        tap("Menu")
        search().performTextReplacement("weekly")
        rule.waitUntil(30_000) { idle(); rule.onAllNodesWithContentDescription("More").fetchSemanticsNodes().size == 1 }
        tap("More")
        click("Pin")
        rule.waitUntil(30_000) { idle(); conversations().single { it.title == "Weekly plan" }.isPinned }
        tap("More")
        click("Rename")
        rule.waitUntil(30_000) { idle(); rule.onAllNodes(hasSetTextAction() and hasText("Weekly plan")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasSetTextAction() and hasText("Weekly plan")).performTextReplacement("Garden plan")
        rule.onNode(hasSetTextAction() and hasText("Garden plan")).performImeAction()
        rule.waitUntil(30_000) { idle(); conversations().any { it.title == "Garden plan" } }

        search().performTextReplacement("")
        waitFor("Recipe ideas")
        tap("More") // the pinned chat comes first
        click("Archive")
        waitFor("Archived (1)")
        tap("More")
        click("Delete")
        waitFor("Delete this chat?")
        click("Delete")
        rule.waitUntil(30_000) { idle(); conversations().map { it.title } == listOf("Garden plan") }
        assertTrue(conversations().single().archivedAt != null)
        // The list drops the deleted chat's row after the store (until then its More comes first).
        waitGone("Recipe ideas")

        // An archived chat's menu offers Unarchive and no pinning; an older chat opens with its messages.
        click("Archived (1)")
        tap("More")
        waitFor("Unarchive")
        assertFalse(shown("Pin", substring = false) || shown("Unpin", substring = false))
        click("Unarchive")
        rule.waitUntil(30_000) { idle(); conversations().single().archivedAt == null }
        click("Garden plan")
        waitFor("You said: Weekly plan")
    }

    @Test
    fun theModelPickerOffersTheRelaysModelsAndTheChosenOneAnswers() {
        openChat("models@example.com")
        // The model pill names the default model.
        val current = ChatModel.DEFAULT
        val pick = ChatModel.GROK
        click(current.label)
        // The relay serves Anthropic among its providers, so Claude's group is offered.
        waitFor("CLAUDE")
        click(pick.label)
        waitGone("Compare two models")
        send("which model")
        waitFor("You said: which model")
        assertTrue(shown(pick.label, substring = false) && !shown(current.label, substring = false))
    }

    @Test
    fun aSecondModelPickedToCompareAnswersBesideTheFirstAndItsAnswerIsKept() {
        openChat("compare@example.com")
        click(ChatModel.DEFAULT.label)
        click("Compare two models…")
        // The second model's picker: Off, then the models, the chat's own model left out.
        waitFor("Off")
        click(ChatModel.GROK.label)
        waitFor("Comparing with ${ChatModel.GROK.label}")
        send("which is better")
        waitFor("Also from ${ChatModel.GROK.label}")
        waitFor("Use this answer")
        replyDone()
        click("Use this answer")
        waitGone("Also from")
        assertTrue(stored().count { it.role == "assistant" } == 1)
        // The picker again: Off ends comparing.
        click(ChatModel.DEFAULT.label)
        click("Compare two models…")
        click("Off")
        waitGone("Comparing with")
    }

    @Test
    fun aRepliesCodeBlockOpensTheArtifactViewerWhichCopiesAndDownloadsIt() {
        openChat("artifact@example.com")
        val page = "<b>Hi</b>"
        send("a page\n```html\n$page\n```")
        waitFor("You said: a page")
        replyDone()
        rule.onAllNodes(hasText(page)).onLast().performClick()
        // A page opens on its preview; Code shows its text, Copy and Download keep it.
        waitFor("rai-artifact.html")
        val inViewer = { text: String -> rule.onNode(hasText(text) and hasClickAction() and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.OnClick) }
        inViewer("Code")
        inViewer("Copy")
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals(page, (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        inViewer("Download")
        idle()
        assertEquals("Saved rai-artifact.html", ShadowToast.getTextOfLatestToast())
        assertEquals(page, java.io.File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "rai-artifact.html").readText())
        rule.onNode(hasContentDescription("Close") and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.OnClick)
        waitGone("rai-artifact.html")
    }

    @Test
    fun whatRaiCanDoOpensHelpWithItsTipsOneUnderAnother() {
        openChat("help@example.com")
        // The link inside the disclaimer: the text's child node that clicks it.
        val disclaimer = rule.onNode(hasText("What RAI can do", substring = true)).fetchSemanticsNode()
        rule.runOnUiThread { disclaimer.children.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!() }
        waitFor("Scheduled tasks", substring = false)
        val tasks = rule.onNode(hasText("Scheduled tasks")).fetchSemanticsNode().boundsInRoot
        val gmail = rule.onNode(hasText("Gmail and your phone")).fetchSemanticsNode().boundsInRoot
        assertTrue("$tasks, $gmail", gmail.top >= tasks.bottom)
    }

    @Test
    fun aProjectDeletedFromTheProjectsListsEditorLeavesNoneOfItsScreensBehind() {
        openUnlockedChat("projects@example.com")
        // A project made from the sidebar and deleted in its editor opens the projects list; one made and deleted from there
        // takes the list and its own screens with it, so closing the new list goes back to what stood below.
        tap("Menu")
        for ((name, new) in listOf("Trip" to "+ New", "Camp" to "New")) {
            click(new)
            waitFor("Instructions")
            rule.onAllNodes(hasSetTextAction())[0].performTextInput(name)
            click("Save")
            waitFor("New chat")
            click("Instructions")
            waitFor("Delete project")
            click("Delete project")
            waitFor("Delete this project?")
            click("Delete")
            waitFor("Projects", substring = false)
        }
        tap("Close")
        waitFor("Trip")
        assertFalse(shown("Camp"))
    }

    @Test
    fun aModelGotOnTheModelScreenIsPickedInTheChatAndAnswersOnTheDevice() {
        System.setProperty("rai.models.url", backend.baseUrl() + "models/")
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.signInOnScreen(backend, "local@example.com", "Ada")
        val current = ChatModel.DEFAULT
        click(current.label)
        waitFor("Run a model on this device")
        click("Run a model on this device →")
        waitFor("QWEN35_2B")
        rule.onAllNodes(hasText("Get") and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
        waitFor("Delete")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // The downloaded model is listed under Local in the chat's picker; picked, the send takes the on-device path,
        // which loads it on the engine (the stand-in answers the last user turn).
        click(current.label)
        waitFor("On this device")
        try {
            click("QWEN35_2B")
            waitGone("Compare two models")
            // The pick is stored a moment after the picker closes, and the send reads it from there.
            rule.waitUntil(30_000) { idle(); runBlocking { ApplicationProvider.getApplicationContext<Context>().dataStore.data.first()[CommandParser.USE_LOCAL_LLM] } == true }
            send("hello")
            waitFor("You said: hello")
        } finally {
            System.clearProperty("rai.models.url")
        }
    }

    @Test
    fun aFolderMadeInTheLibrarysMoveDialogTakesTheFileAndClosesTheDialog() {
        val component = openUnlockedChat("library@example.com")
        // Off the main looper, which the stores' work needs turning.
        val filed = CoroutineScope(Dispatchers.IO).launch {
            (component.providerG.get() as ConversationRepository).insertConversation(ConversationEntity("trip", "Trip"))
            val notes = Attachment(Attachment.Kind.DOC, text = "Tent, stove", name = "packing.txt")
            (component.providerH.get() as ChatRepository).insertMessage(MessageEntity(role = "user", content = "My list",
                conversationId = "trip", timestamp = 1000, cloudId = "local", attachments = Attachment.toJson(listOf(notes))))
        }
        rule.waitUntil(30_000) { idle(); filed.isCompleted }
        tap("Menu")
        click("Library")
        waitFor("packing.txt")
        // Share by link makes the file's link on the stand-in and shows it in the dialog.
        tap("More actions")
        click("Share by link…")
        click("Create link")
        waitFor("links.example/share.html?id=")
        click("Close")
        tap("More actions")
        click("Move to folder")
        click("New folder")
        waitFor("Folder name")
        rule.onNode(hasSetTextAction() and hasText("Folder name")).performTextInput("Travel")
        click("Create")
        waitGone("Move to folder")
        click("Folders")
        waitFor("1 item")
        // Deleting the folder (the first commit's ItemRemover) drops it; its file stays in the library.
        click("Travel")
        rule.onAllNodes(hasText("Delete folder") and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.onAllNodes(hasText("Delete folder") and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
        waitGone("Travel")
        // A question asked in a file's preview is sent in the chat with the file.
        click("All")
        click("packing.txt")
        waitFor("Ask about this file")
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("What else to pack?")
        click("Ask")
        waitFor("You said: What else to pack?")
    }

    @Test
    fun openInChatFromTheLibraryOpensTheChatAtTheFilesMessage() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        rule.signInOnScreen(backend, "focus@example.com", "Ada")
        val component = ApplicationProvider.getApplicationContext<RAIApplication>().generatedComponent() as SingletonComponentImpl
        val filed = CoroutineScope(Dispatchers.IO).launch {
            (component.providerG.get() as ConversationRepository).insertConversation(ConversationEntity("trip", "Trip"))
            val messages = component.providerH.get() as ChatRepository
            val notes = Attachment(Attachment.Kind.DOC, text = "Tent, stove", name = "packing.txt")
            messages.insertMessage(MessageEntity(role = "user", content = "My list", conversationId = "trip", timestamp = 1000,
                cloudId = "local", attachments = Attachment.toJson(listOf(notes))))
            for (i in 1..20) messages.insertMessage(MessageEntity(role = if (i % 2 == 0) "user" else "assistant",
                content = "Later note $i", conversationId = "trip", timestamp = 1000L + i, cloudId = "local"))
        }
        rule.waitUntil(30_000) { idle(); filed.isCompleted }
        tap("Menu")
        click("Library")
        waitFor("packing.txt")
        tap("More actions")
        click("Open in chat")
        waitFor("Later note")
        // Settled (the chat first follows its latest message), the list stands at the file's message.
        repeat(120) { idle() }
        rule.waitUntil(30_000) { idle(); shown("My list") && !shown("Later note 20") }
        // Scrolled to its end, the chat stays there when it is come back to from settings: it was taken to the message once.
        rule.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Later note", substring = true))).performScrollToNode(hasText("Later note 20"))
        tap("Menu")
        val settings = (hasText("Settings") or hasContentDescription("Settings")) and hasClickAction()
        rule.waitUntil(30_000) { idle(); rule.onAllNodes(settings).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(settings)[0].performSemanticsAction(SemanticsActions.OnClick)
        waitFor("Data controls")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Later note")
        repeat(120) { idle() }
        assertTrue(shown("Later note 20") && !shown("My list"))

        // Without a chat key, the library's Set up opens the chat lock's set-up dialog.
        tap("Menu")
        click("Library")
        click("Set up")
        waitFor("Encrypt your chats")
    }

    @Test
    fun aPromptSavedAsATemplateFromThePlusMenuIsOfferedByUseATemplate() {
        openUnlockedChat("template@example.com")
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Plan a weekend in Lyon")
        tap("Attach and more")
        click("Save as template")
        waitFor("Template name")
        rule.onNode(hasSetTextAction() and hasText("Template name")).performTextInput("Weekend")
        click("Save")
        waitGone("Template name")
        // The chat's notice shows once as a toast.
        rule.waitUntil(30_000) { idle(); ShadowToast.getTextOfLatestToast() == "Template saved. Type / to use it." }
        tap("Attach and more")
        // The menu's entry (the empty chat's chip of that name stands behind the popup).
        rule.onNode(hasText("Use a template") and hasClickAction() and hasAnyAncestor(isPopup())).performSemanticsAction(SemanticsActions.OnClick)
        waitFor("/Weekend")
    }

    @Test
    fun privateMemoryModeFromThePlusMenuIsStoredAndKeepsTheChatsTurnsOnTheDevice() {
        openChat("private@example.com")
        tap("Attach and more")
        click("Private Memory mode")
        waitFor("Private Memory · nothing saved")
        // The chip shows as the switch flips, and the mode is stored a moment later, where the send reads it.
        rule.waitUntil(30_000) { idle(); runBlocking { ApplicationProvider.getApplicationContext<Context>().dataStore.data.first()[CommandParser.PRIVATE_MEMORY_ENABLED] } == true }
        send("keep this here")
        waitFor("You said: keep this here")
        rule.waitUntil(30_000) { idle(); stored().size == 2 }
        assertEquals(listOf("local", "local"), stored().map { it.cloudId })
        // Its chip's close turns it off again.
        tap("Turn off")
        waitGone("Private Memory · nothing saved")
    }

    @Test
    fun aPictureBeingMadeShowsPaintingInTheListUntilItComes() {
        openChat("painting@example.com")
        tap("Attach and more")
        click("Create image")
        send("a red square")
        waitFor("Painting…")
        waitGone("Painting…")
    }

    @Test
    fun theImageModesChipTurnsItOff() {
        openChat("chip@example.com")
        tap("Attach and more")
        click("Create image")
        tap("Turn off") // the Image chip's close
        rule.waitUntil(30_000) { idle(); !shown("Image", substring = false) }
        send("a blue square")
        waitFor("You said: a blue square")
    }

    @Test
    fun aLongStreamedReplyIsFollowedToItsEnd() {
        openChat("follow@example.com")
        send(List(40) { "Town number $it along the river." }.joinToString("\n\n")) // a reply longer than the screen
        rule.waitUntil(30_000) { idle(); stored().size == 2 }
        // Followed to its end, the list has nothing further down, so the jump-to-latest button does not show.
        rule.waitUntil(10_000) { idle(); rule.onAllNodesWithContentDescription("Jump to latest").fetchSemanticsNodes().isEmpty() }
        // Scrolled up, it shows (the first commit's OverlayContent); tapped, it takes the list to the end and goes.
        rule.onAllNodes(hasScrollToIndexAction())[0].performScrollToIndex(0)
        rule.waitUntil(10_000) { idle(); rule.onAllNodesWithContentDescription("Jump to latest").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("Jump to latest")[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { idle(); rule.onAllNodesWithContentDescription("Jump to latest").fetchSemanticsNodes().isEmpty() }
    }
}
