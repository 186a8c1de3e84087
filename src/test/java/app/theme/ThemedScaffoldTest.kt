/*
 * Renders the scaffold slot content with a top bar and a body, each drawing its text through a
 * call that takes the Composer explicitly, and checks that both texts reach the semantics tree.
 * Before anything is composed, it also checks that title1's line height is 22.5.
 */
package app.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.data.prefs.ScaffoldSlotContent
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's scaffold restart lambda and typography, in explicit-Composer form, render under Robolectric. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ThemedScaffoldTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun scaffoldShowsTopBarAndContentInAppTypography() {
        // A different line height fails the test before any composition starts.
        assertEquals(22.5f, TextStyles.title1.lineHeight.value)
        // Both slots share this: each slot lambda passes in its own Composer, so the text is
        // emitted into that slot's composition.
        val text = { s: String, c: Composer ->
            O.Y_2.b(s, null, ColorPalette.green, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, TextStyles.body1, c, 0, 0, 65530)
        }
        // One empty lambda is passed for all three unused slots.
        val none = composableLambdaInstance(0, true) { _: Composer, _: Int -> }
        val topBar = composableLambdaInstance(1, true) { c: Composer, _: Int -> text("Settings", c) }
        // The content slot also receives PaddingValues and ignores them, so the body is not offset
        // by the top bar.
        val content = composableLambdaInstance(2, true) { _: PaddingValues, c: Composer, _: Int -> text("Body", c) }
        rule.setContent {
            // ScaffoldSlotContent returns a composable lambda, which is invoked at once with the
            // current Composer and 0 as its Int argument.
            ScaffoldSlotContent(d0.l.h, topBar, none, none, none, 2, ColorPalette.darkGreen, 0L, WindowInsets(0, 0, 0, 0),
                content, 0).invoke(currentComposer, 0)
        }
        rule.onNodeWithText("Settings").assertExists()
        rule.onNodeWithText("Body").assertExists()
    }
}
