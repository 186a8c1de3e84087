/*
 * Composes UppercaseLabel and ActionCard inside ThemedSurface with the light theme, and checks
 * what the children see and do. currentTheme() is read inside the surface's content, so it reports
 * the theme the surface provides. That value is captured into a local and asserted after
 * composition.
 */
package app.ui

import testing.BareHostApplication
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.theme.RuleDraft
import app.theme.currentTheme
import app.ui.compose.ActionCard
import app.ui.compose.UppercaseLabel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The kit under the root theme: the light palette reaches the children, labels render, cards click. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class UiKitTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun themedKitRendersAndClicks() {
        var clicked = false
        // This stays null until the content composes, so the final assertEquals(false, dark) also
        // fails if the content never ran.
        var dark: Boolean? = null
        rule.setContent {
            ThemedSurface(darkTheme = false, theme = RuleDraft.AERENDIR) {
                dark = currentTheme().isDark
                Column {
                    UppercaseLabel("Pinned")
                    ActionCard("Sign out") { clicked = true }
                }
            }
        }
        // The label is passed as "Pinned" but looked up as "PINNED", so this passes only if
        // UppercaseLabel upper-cases its text.
        rule.onNodeWithText("PINNED").assertExists()
        rule.onNodeWithText("Sign out").performClick()
        assertTrue(clicked)
        assertEquals(false, dark)
    }
}
