package app.notifications.ui

import android.app.Application
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ixrovio.rai.notifications.report.Bucket
import com.ixrovio.rai.notifications.report.ReportGroup
import com.ixrovio.rai.notifications.triage.ActionInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An expanded report group card shows the group and hands a tapped notification action's index on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportGroupCardTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun expandedCardRunsAction() {
        val group = ReportGroup("g1", "com.chat", "Chat", "Ana", listOf("e1"), "Lunch at noon?", Bucket.NEEDS_YOU, 1f, 0L,
            "See you there", listOf(ActionInput(3, "Mark read", 2, false)))
        var ran: Pair<Any?, Any?>? = null
        rule.setContent {
            NotificationComposables.reportGroupCard(group, true, {}, {}, { i, input -> ran = i to input }, {}, emptyList<Any>(), null, true, null, currentComposer, 0, 0)
        }
        rule.onNodeWithText("Lunch at noon?").assertExists()
        rule.onNodeWithText("Mark read").performClick()
        assertEquals(3 to null, ran)
    }
}
