package app.chat4

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.BareHostApplication

/**
 * The sketch sheet as the chat's attach menu opens it (attachmentDialog, drawn by the first commit's ModalContent
 * mode 1): a drag on the canvas is a stroke the attached picture holds, Undo takes the last stroke back, and the
 * eraser paints over what it crosses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SketchSheetTest {
    @get:Rule val rule = createComposeRule()

    private val attached = mutableListOf<String>()
    private var open by mutableStateOf(true)

    /** A horizontal drag across the middle of the canvas, which lies between the tools row and the buttons. */
    private fun drag() {
        val top = rule.onNodeWithText("Size").fetchSemanticsNode().boundsInRoot.bottom
        val bottom = rule.onNodeWithText("Attach to message").fetchSemanticsNode().boundsInRoot.top
        val y = (top + bottom) / 2
        rule.onAllNodes(isRoot()).onLast().performTouchInput { swipe(Offset(centerX - 60f, y), Offset(centerX + 60f, y)) }
    }

    /** Attaches the sketch and tells whether its picture holds dark ink; the sheet is opened again afresh. */
    private fun attachHasInk(): Boolean {
        rule.onNodeWithText("Attach to message").performClick()
        rule.waitForIdle()
        val bytes = Base64.decode(attached.last().substringAfter("base64,"), Base64.DEFAULT)
        val picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        open = true
        rule.waitForIdle()
        return (0 until picture.width).any { x -> (0 until picture.height).any { y -> picture.getPixel(x, y) and 0xFF < 96 } }
    }

    @Test
    fun aDrawnStrokeIsAttachedUndoTakesItBackAndTheEraserCoversIt() {
        rule.setContent { if (open) attachmentDialog({ open = false }, { attached += it }) }
        drag()
        assertEquals(true, attachHasInk())
        drag()
        rule.onNodeWithText("Undo").performClick()
        assertEquals(false, attachHasInk())
        drag()
        rule.onNodeWithText("Eraser").performClick()
        drag()
        assertEquals(false, attachHasInk())
    }
}
