package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.documents.DocumentsAndSignaturesScreen
import app.help.HelpTipsScreen
import app.library.AttachmentsScreen
import app.notifications.ui.AutoRepliesScreen
import app.project.EditProjectScreen
import app.project.ProjectDetailScreen
import app.project.ProjectListScreen
import app.schedule.ui.SchedulingScreen
import app.schedule.ui.SettingsSearchScreen
import app.settings.AuthResult
import app.settings.ui.SettingsScreen
import app.state.C_2

/**
 * Content of a `composable(...)` destination whose actions act on [navController];
 * [routeId] selects which destination is rendered.
 */
internal class ComposableRoute(
    val navController: C_2,
    val routeId: Int,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Every callback is wrapped in remember keyed on navController, so the same instance survives
     * recomposition and is rebuilt only when a different navController is passed in. Children
     * therefore see stable callback parameters across recompositions.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Any routeId outside 0 to 14 falls to the else branch and renders
        // DocumentsAndSignaturesScreen, so an unexpected id shows that screen instead of throwing.
        when (routeId) {
            // The integer passed with navController picks which action that wrapper performs.
            // Within NavControllerAction, the values 1 to 29 are each used by exactly one call in
            // this file, so reusing a number would route two buttons to the same action.
            0 -> SettingsScreen(
                onBack = remember(navController) { NavControllerAction(navController, 5) },
                onOpenDataControls = remember(navController) { NavControllerAction(navController, 8) },
                onOpenMemory = remember(navController) { NavControllerAction(navController, 9) },
                onOpenSecurity = remember(navController) { NavControllerAction(navController, 10) },
                onOpenAbout = remember(navController) { NavControllerAction(navController, 11) },
                onOpenVoiceCalls = remember(navController) { NavControllerAction(navController, 12) },
                onOpenFormalityCache = remember(navController) { NavControllerAction(navController, 1) },
                onOpenSkills = remember(navController) { NavControllerAction(navController, 2) },
                onOpenTemplates = remember(navController) { NavControllerAction(navController, 3) },
                onOpenFileIntelligence = remember(navController) { NavControllerAction(navController, 4) },
                onOpenPdfSigning = remember(navController) { NavControllerAction(navController, 6) },
                onOpenAutomatedAttachments = remember(navController) { NavControllerAction(navController, 7) },
                settingsPane = AuthResult.SECURITY,
            )
            // Bundle.getInt already yields 0 for a missing key. The elvis operator also covers a
            // null arguments bundle, so a missing "pane" always means pane 0.
            1 -> SchedulingScreen(
                remember(navController) { NavControllerAction(navController, 13) },
                remember(navController) { NavControllerAction(navController, 14) },
                remember(navController) { NavControllerAction(navController, 15) },
                backStackEntry.arguments?.getInt("pane") ?: 0,
                null,
            )
            // A null bundle or a missing "speak" key both give false.
            2 -> SettingsSearchScreen(
                remember(navController) { NavControllerAction(navController, 16) },
                remember(navController) { NavControllerAction(navController, 17) },
                remember(navController) { NavControllerAction(navController, 18) },
                remember(navController) { NavControllerAction(navController, 19) },
                backStackEntry.arguments?.getBoolean("speak") ?: false,
                null,
            )
            // The second slot takes NavControllerBiCallback, a different wrapper type from the
            // NavControllerAction used in the other two slots.
            3 -> AutoRepliesScreen(
                remember(navController) { NavControllerAction(navController, 20) },
                remember(navController) { NavControllerBiCallback(navController, 0) },
                remember(navController) { NavControllerAction(navController, 21) },
                null,
            )
            // This branch renders the same SettingsScreen with AuthResult.MEMORY. It mixes
            // NavControllerAction and NavControllerCallback values, so the numbers cannot be
            // copied from another branch.
            4 -> SettingsScreen(
                onBack = remember(navController) { NavControllerAction(navController, 22) },
                onOpenDataControls = remember(navController) { NavControllerAction(navController, 27) },
                onOpenMemory = remember(navController) { NavControllerAction(navController, 28) },
                onOpenSecurity = remember(navController) { NavControllerAction(navController, 29) },
                onOpenAbout = remember(navController) { NavControllerCallback(navController, 0) },
                onOpenVoiceCalls = remember(navController) { NavControllerCallback(navController, 1) },
                onOpenFormalityCache = remember(navController) { NavControllerCallback(navController, 2) },
                onOpenSkills = remember(navController) { NavControllerCallback(navController, 3) },
                onOpenTemplates = remember(navController) { NavControllerAction(navController, 23) },
                onOpenFileIntelligence = remember(navController) { NavControllerAction(navController, 24) },
                onOpenPdfSigning = remember(navController) { NavControllerAction(navController, 25) },
                onOpenAutomatedAttachments = remember(navController) { NavControllerAction(navController, 26) },
                settingsPane = AuthResult.MEMORY,
            )
            // All callbacks here are NavControllerCallback, numbered 4 to 15 in this branch. The
            // numbers are not reused by routes 4 or 6.
            5 -> SettingsScreen(
                onBack = remember(navController) { NavControllerCallback(navController, 4) },
                onOpenDataControls = remember(navController) { NavControllerCallback(navController, 9) },
                onOpenMemory = remember(navController) { NavControllerCallback(navController, 10) },
                onOpenSecurity = remember(navController) { NavControllerCallback(navController, 11) },
                onOpenAbout = remember(navController) { NavControllerCallback(navController, 12) },
                onOpenVoiceCalls = remember(navController) { NavControllerCallback(navController, 13) },
                onOpenFormalityCache = remember(navController) { NavControllerCallback(navController, 14) },
                onOpenSkills = remember(navController) { NavControllerCallback(navController, 15) },
                onOpenTemplates = remember(navController) { NavControllerCallback(navController, 5) },
                onOpenFileIntelligence = remember(navController) { NavControllerCallback(navController, 6) },
                onOpenPdfSigning = remember(navController) { NavControllerCallback(navController, 7) },
                onOpenAutomatedAttachments = remember(navController) { NavControllerCallback(navController, 8) },
                settingsPane = AuthResult.TEMPLATES,
            )
            // Like route 4, this branch uses AuthResult.MEMORY, but every callback is a
            // NavControllerCallback, numbered 16 to 27.
            6 -> SettingsScreen(
                onBack = remember(navController) { NavControllerCallback(navController, 16) },
                onOpenDataControls = remember(navController) { NavControllerCallback(navController, 21) },
                onOpenMemory = remember(navController) { NavControllerCallback(navController, 22) },
                onOpenSecurity = remember(navController) { NavControllerCallback(navController, 23) },
                onOpenAbout = remember(navController) { NavControllerCallback(navController, 24) },
                onOpenVoiceCalls = remember(navController) { NavControllerCallback(navController, 25) },
                onOpenFormalityCache = remember(navController) { NavControllerCallback(navController, 26) },
                onOpenSkills = remember(navController) { NavControllerCallback(navController, 27) },
                onOpenTemplates = remember(navController) { NavControllerCallback(navController, 17) },
                onOpenFileIntelligence = remember(navController) { NavControllerCallback(navController, 18) },
                onOpenPdfSigning = remember(navController) { NavControllerCallback(navController, 19) },
                onOpenAutomatedAttachments = remember(navController) { NavControllerCallback(navController, 20) },
                settingsPane = AuthResult.MEMORY,
            )
            // NavControllerCallback 28 and 29 continue the numbering from route 6.
            // NavControllerCommand starts again at 0, because each wrapper class has its own
            // number range.
            7 -> ProjectListScreen(
                remember(navController) { NavControllerCallback(navController, 28) },
                remember(navController) { NavControllerConsumer(navController, 0) },
                remember(navController) { NavControllerCallback(navController, 29) },
                remember(navController) { NavControllerCommand(navController, 0) },
                null,
            )
            // The arguments are positional, so reordering them here swaps which action each slot
            // triggers.
            8 -> ProjectDetailScreen(
                remember(navController) { NavControllerCommand(navController, 1) },
                remember(navController) { NavControllerConsumer(navController, 1) },
                remember(navController) { NavControllerConsumer(navController, 2) },
                remember(navController) { NavControllerConsumer(navController, 3) },
                remember(navController) { NavControllerCommand(navController, 2) },
                null,
            )
            // Two positional arguments are null, so the order must match the EditProjectScreen
            // parameter list exactly.
            9 -> EditProjectScreen(
                remember(navController) { NavControllerCommand(navController, 3) },
                remember(navController) { NavControllerBiCallback(navController, 1) },
                remember(navController) { NavControllerCommand(navController, 4) },
                null,
                remember(navController) { NavControllerCommand(navController, 5) },
                null,
            )
            // NavControllerCommand values 19 to 29 fill every slot except onOpenSkills, which
            // takes NavControllerHandler 0.
            10 -> SettingsScreen(
                onBack = remember(navController) { NavControllerCommand(navController, 19) },
                onOpenDataControls = remember(navController) { NavControllerCommand(navController, 24) },
                onOpenMemory = remember(navController) { NavControllerCommand(navController, 25) },
                onOpenSecurity = remember(navController) { NavControllerCommand(navController, 26) },
                onOpenAbout = remember(navController) { NavControllerCommand(navController, 27) },
                onOpenVoiceCalls = remember(navController) { NavControllerCommand(navController, 28) },
                onOpenFormalityCache = remember(navController) { NavControllerCommand(navController, 29) },
                onOpenSkills = remember(navController) { NavControllerHandler(navController, 0) },
                onOpenTemplates = remember(navController) { NavControllerCommand(navController, 20) },
                onOpenFileIntelligence = remember(navController) { NavControllerCommand(navController, 21) },
                onOpenPdfSigning = remember(navController) { NavControllerCommand(navController, 22) },
                onOpenAutomatedAttachments = remember(navController) { NavControllerCommand(navController, 23) },
                settingsPane = AuthResult.DATA_CONTROLS,
            )
            // NavControllerConsumer 7 is used here; values 4 to 6 are not used in this file.
            11 -> HelpTipsScreen(
                remember(navController) { NavControllerHandler(navController, 1) },
                remember(navController) { NavControllerConsumer(navController, 7) },
                null,
            )
            // Runs its effect once when the destination is entered.
            12 -> LaunchedEffect(Unit, remember(navController) { NavControllerEffect(navController, null) })
            13 -> {
                // The value is null when the entry has no arguments or no "verifySessionId" key,
                // and it is passed on unchanged.
                val verifySessionId = backStackEntry.arguments?.getString("verifySessionId")
                // This branch passes verifySessionId rather than settingsPane, so the pane is left
                // to the screen's own default.
                SettingsScreen(
                    onBack = remember(navController) { NavControllerTask(navController, 0) },
                    onOpenDataControls = remember(navController) { NavControllerTask(navController, 5) },
                    onOpenMemory = remember(navController) { NavControllerTask(navController, 6) },
                    onOpenSecurity = remember(navController) { NavControllerTask(navController, 7) },
                    onOpenAbout = remember(navController) { NavControllerTask(navController, 8) },
                    onOpenVoiceCalls = remember(navController) { NavControllerTask(navController, 9) },
                    onOpenFormalityCache = remember(navController) { NavControllerTask(navController, 10) },
                    onOpenSkills = remember(navController) { NavControllerTask(navController, 11) },
                    onOpenTemplates = remember(navController) { NavControllerTask(navController, 1) },
                    onOpenFileIntelligence = remember(navController) { NavControllerTask(navController, 2) },
                    onOpenPdfSigning = remember(navController) { NavControllerTask(navController, 3) },
                    onOpenAutomatedAttachments = remember(navController) { NavControllerTask(navController, 4) },
                    verifySessionId = verifySessionId,
                )
            }
            14 -> AttachmentsScreen(
                remember(navController) { NavControllerTask(navController, 12) },
            )
            else -> DocumentsAndSignaturesScreen(
                remember(navController) { NavControllerTask(navController, 13) },
                null,
            )
        }
    }
}
