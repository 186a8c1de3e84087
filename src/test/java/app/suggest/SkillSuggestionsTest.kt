/*
 * Renders the "/" menu with the input and the unlock flag held in snapshot state, so each
 * assignment recomposes the menu before the next assertion.
 */
package app.suggest

import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.billing.Template
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.BareHostApplication

/** The composer's "/" menu: locked chats say so, the templates are filtered, and "/clear" stands alone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BareHostApplication::class)
class SkillSuggestionsTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun theMenuFollowsTheLockAndTheTypedFilter() {
        // Both values are snapshot state, so changing them recomposes the menu.
        var input by mutableStateOf("/")
        var unlocked by mutableStateOf(false)
        // One saved template, whose title appears in the menu as "/Summarize".
        val saved = listOf(Template("t1", "Summarize", "Summarize this:"))
        rule.setContent { SkillSuggestions.suggestions(input, saved, unlocked, {}, Modifier, {}, {}, currentComposer, 0) }
        // While locked, the menu shows the unlock message instead of the templates.
        rule.onNodeWithText("Unlock your chats to use templates.").assertExists()
        rule.onNodeWithText("/Summarize").assertDoesNotExist()
        unlocked = true
        rule.onNodeWithText("/Summarize").assertExists()
        // A filter that matches no title shows the no-match text.
        input = "/zzz"
        rule.onNodeWithText("No matching template.").assertExists()
        // With "/clear" typed, only the clear entry shows and the manage link is hidden.
        input = "/clear"
        rule.onNodeWithText("/clear \u00b7 start a new chat").assertExists()
        rule.onNodeWithText("Manage templates").assertDoesNotExist()
    }
}
