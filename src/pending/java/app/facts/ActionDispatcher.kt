/*
 * A two-argument callback whose behaviour is fixed by [kind] when it is built. Kind 0 and the else
 * branch write progress into a view model's state, and kind 4 updates a chat's project fields.
 * Kinds 1–3 and 5–9 call a composable with the target, p1 as the Composer, and
 * updateChangedFlags(1). The target and arguments are cast to the types each kind expects, so a
 * mismatch throws ClassCastException when it is invoked.
 */
package app.facts

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.billing.AnnotatedText
import app.billing.AnnotatedTextView
import app.chat2.ProjectSummary
import app.chat4.ChatViewModel
import app.chat4.SourcesSection
import app.chat4.VoiceState
import app.chat4.VoiceVisualizer
import app.cloudkey.CloudKeyUiState
import app.cloudkey.ErrorText
import app.library.LibraryViewModel
import app.notifications.ui.NotifReportScreens
import app.settings.SettingsViewModel
import app.ui.email.EmailComposables
import app.ui.progress.ProgressIndicator
import app.work.WorkUtils
import com.ixrovio.rai.notifications.data.NotifReportEntity
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.flow.update

/** Two-argument callbacks, picked by [kind]: progress and state updates, and recomposition calls. */
class ActionDispatcher(
    private val target: Any,
    private val kind: Int,
) : Function2<Any?, Any?, Unit> {
    /**
     * The suppression covers generic casts such as List<Nothing>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
        0 -> {
            val viewModel = target as FactsViewModel
            // p1 is the done count and p2 the total, both Ints.
            viewModel.pendingState.value = ProjectUiState(p1 as Int, p2 as Int)
        }

        // Composable kinds ignore p2 and always pass updateChangedFlags(1).
        1 -> NotifReportScreens.expandableReport(target as NotifReportEntity, p1 as Composer, updateChangedFlags(1))
        2 -> EmailComposables.EmailListScreen(target as SettingsViewModel, p1 as Composer, updateChangedFlags(1))
        3 -> AnnotatedTextView(target as AnnotatedText, p1 as Composer, updateChangedFlags(1))
        4 -> {
            val id = p1 as String
            val projectSummary = p2 as ProjectSummary?
            val uiState = (target as ChatViewModel).uiState
            // The update applies only when the id matches the current conversation, and a null
            // summary clears both the project id and the project name.
            if (id == uiState.value.conversationId) {
                uiState.update {
                    it.copy(
                        projectId = projectSummary?.projectId,
                        projectName = projectSummary?.projectName,
                    )
                }
            }
        }

        5 -> SourcesSection(target as List<Nothing>, p1 as Composer, updateChangedFlags(1))
        6 -> VoiceVisualizer(target as VoiceState, p1 as Composer, updateChangedFlags(1))
        7 -> ErrorText(target as CloudKeyUiState, p1 as Composer, updateChangedFlags(1))
        8 -> ProgressIndicator(target as d0.l, p1 as Composer, updateChangedFlags(1))
        9 -> WorkUtils.Screen(target as app.schedule.ui.ProjectUiState, p1 as Composer, updateChangedFlags(1))
        else -> {
            // Every kind outside 0–9, including negative ones, lands here.
            val viewModel = target as LibraryViewModel
            // p1 is zero-based, so p1 = 0 with p2 = 5 shows "1 of 5".
            viewModel.menuState.value = "Reading your chats on this phone… ${(p1 as Int) + 1} of ${p2 as Int}"
        }
        }
    }
}
