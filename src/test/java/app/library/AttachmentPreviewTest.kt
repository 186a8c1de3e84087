/*
 * Renders AttachmentPreview through open, which wraps one Attachment in a LibraryItem and counts
 * calls of the preview's last callback in asked; each test then checks the rendered nodes or that
 * count.
 */
package app.library

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.util.LibraryItem
import com.ixrovio.rai.data.models.Attachment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.BareHostApplication

/** The library's preview of a file, as the library screen opens it: a CSV as a table, and a question asked about it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class AttachmentPreviewTest {
    @get:Rule val rule = createComposeRule()
    /**
     * Counts calls of the preview's last callback; JUnit makes a new instance per test, so it
     * starts at zero each time.
     */
    private var asked = 0

    private fun open(name: String, text: String?, kind: Attachment.Kind = Attachment.Kind.DOC, dataUrl: String? = null) = rule.setContent {
        val item = LibraryItem("k", "c", null, 1L, null, "user", 0L, "Trip", Attachment(kind, dataUrl, text, name), name)
        AttachmentPreview(item, name, {}, {}, {}, {}, {}, { asked++ })
    }

    @Test
    fun aCsvIsATableSplitOnTheDelimiterOfItsFirstLineWithQuotedCellsWhole() {
        // The first line is the attachment header, which the preview hides. The delimiter comes
        // from place;note, so the quoted Lyon; FR stays one cell and the doubled quotes become
        // one.
        open("t.csv", "[Attached file: t.csv]\nplace;note\n\"Lyon; FR\";\"say \"\"hi\"\"\"\n")
        // Columns are lettered, so two columns give A and B and no C.
        rule.onNodeWithText("B").assertExists()
        rule.onNodeWithText("Lyon; FR").assertExists()
        rule.onNodeWithText("say \"hi\"").assertExists()
        rule.onAllNodesWithText("C").assertCountEquals(0)
        rule.onAllNodesWithText("Attached file", substring = true).assertCountEquals(0)
    }

    @Test
    fun aPhotoShowsItsPictureAndNoBadge() {
        open("red.png", null, Attachment.Kind.IMAGE, "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC")
        // Waits up to ten seconds for a node described by the file name, rather than asserting at
        // once.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("red.png").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithText("PNG").assertCountEquals(0)
    }

    @Test
    fun askTakesAQuestionOnly() {
        open("t.txt", "Packing: tent, stove.")
        rule.onNodeWithText("Packing: tent, stove.").assertExists()
        // With the question field empty, Ask must not call the callback.
        rule.onNodeWithText("Ask").performClick()
        assertEquals(0, asked)
        rule.onNode(hasSetTextAction()).performTextInput("what to pack?")
        // Once text is typed, the same button calls it exactly once.
        rule.onNodeWithText("Ask").performClick()
        assertEquals(1, asked)
    }
}
