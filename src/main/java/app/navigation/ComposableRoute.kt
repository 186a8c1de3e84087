/*
 * Picks the screen for a navigation destination from an integer route id and connects that
 * screen's callbacks to small action objects built around the shared navController.
 * ComposableRoute is itself a composable function of (AnimatedContentScope, NavBackStackEntry), so
 * an instance can be handed to the nav graph as a destination's content. Each time the graph
 * invokes it, routeId selects one branch, any route values are read from the back-stack entry's
 * arguments, and each callback is created inside remember keyed on navController. Every action
 * class takes the controller plus an integer code, and that code decides which navigation the
 * object performs, so one class serves many buttons.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.feature.usage.showModelScreen as DocumentsAndSignaturesScreen
import app.help.HelpScreen
import app.navigation.SidebarNavigationAction as NavControllerAction
import app.library.AttachmentsScreen
import app.notifications.ui.TriageScreen
import app.project.EditProjectScreen
import app.project.ProjectDetailScreen
import app.project.ProjectListScreen
import app.schedule.ui.ScheduleScreen
import app.schedule.ui.SettingsSearchScreen
import app.settings.AuthResult
import app.settings.ui.SettingsScreen
import app.state.C_2
import com.ixrovio.rai.data.models.ConversationEntity
import app.chat2.ProjectSummary
import kotlinx.coroutines.CoroutineScope

/**
 * Content of a `composable(...)` destination whose actions act on [navController];
 * [routeId] selects which destination is rendered.
 */
internal class ComposableRoute(
    val navController: C_2,
    val routeId: Int,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Compose calls invoke again on every recomposition of the destination. That is why each
     * callback below is wrapped in remember(navController): the screen is handed the same callback
     * instance across recompositions, and a new one is built only when a different navController
     * instance arrives. The `as () -> Unit` casts are checked at run time, and only when a
     * remember block first runs.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Routes 0 to 14 each have their own branch, and any other value falls through to the else
        // branch. That includes negative ids and ids above 14, such as routeId = 20, which renders
        // DocumentsAndSignaturesScreen with a single callback. Route 12 draws no UI at all and
        // only starts an effect. Routes 0, 4, 5, 6, 10 and 13 are six copies of the same
        // SettingsScreen wiring. A change to one settings action code must be repeated in all six.
        when (routeId) {
            // The integer passed with navController picks which action that wrapper performs. The
            // settings panes share one table, NavigateToSettingsRouteAction: 0 back, then 1 to 11 in
            // the order the screen takes its actions (security, notifications, ondevice, help,
            // subscription, scheduled, instructions, templates, library, memory, shared_links).
            0 -> SettingsScreen(
                onBack = remember(navController) { NavigateToSettingsRouteAction(navController, 0) as () -> Unit },
                onOpenDataControls = remember(navController) { NavigateToSettingsRouteAction(navController, 5) as () -> Unit },
                onOpenMemory = remember(navController) { NavigateToSettingsRouteAction(navController, 6) as () -> Unit },
                onOpenSecurity = remember(navController) { NavigateToSettingsRouteAction(navController, 7) as () -> Unit },
                onOpenAbout = remember(navController) { NavigateToSettingsRouteAction(navController, 8) as () -> Unit },
                onOpenVoiceCalls = remember(navController) { NavigateToSettingsRouteAction(navController, 9) as () -> Unit },
                onOpenFormalityCache = remember(navController) { NavigateToSettingsRouteAction(navController, 10) as () -> Unit },
                onOpenSkills = remember(navController) { NavigateToSettingsRouteAction(navController, 11) as () -> Unit },
                onOpenTemplates = remember(navController) { NavigateToSettingsRouteAction(navController, 1) as () -> Unit },
                onOpenFileIntelligence = remember(navController) { NavigateToSettingsRouteAction(navController, 2) as () -> Unit },
                onOpenPdfSigning = remember(navController) { NavigateToSettingsRouteAction(navController, 3) as () -> Unit },
                onOpenAutomatedAttachments = remember(navController) { NavigateToSettingsRouteAction(navController, 4) as () -> Unit },
                settingsPane = AuthResult.SECURITY,
            )
            // The navigation codes 1, 2 and 10 are passed by position in the order TriageScreen
            // declares its parameters. Bundle.getInt already returns 0 when the "pane" key is
            // absent, so the `?: 0` only matters when the entry has no arguments bundle at all.
            // Either way the screen opens at pane 0.
            1 -> TriageScreen(
                remember(navController) { NavigateToRouteAction(navController, 1) as () -> Unit },
                remember(navController) { NavigateToRouteAction(navController, 2) as () -> Unit },
                remember(navController) { NavigateToRouteAction(navController, 10) as () -> Unit },
                backStackEntry.arguments?.getInt("pane") ?: 0,
            )
            // SidebarNavigationAction is imported under the alias NavControllerAction. It is
            // passed here without a cast because the parameter types accept it as it is. Codes 16,
            // 17 and 19 go to the first, second and fourth slots, and the third slot is an inline
            // navigation to a fixed route string. For "speak", getBoolean gives false for a
            // missing key, and the `?: false` covers a missing bundle. The last argument is passed
            // as null on every call.
            2 -> SettingsSearchScreen(
                remember(navController) { NavControllerAction(navController, 16) },
                remember(navController) { NavControllerAction(navController, 17) },
                // The settings pane's access rows open the setup at its access page (pane 1).
                remember(navController) { { app.settings2.navigateSafely(navController, "notifications/setup?pane=1") } },
                remember(navController) { NavControllerAction(navController, 19) },
                backStackEntry.arguments?.getBoolean("speak") ?: false,
                null,
            )
            // The second slot opens a conversation at a message (ConversationNavHandler kind 0).
            3 -> AttachmentsScreen(
                remember(navController) { NavigateToRouteAction(navController, 1) as () -> Unit },
                remember(navController) { ConversationNavHandler(navController, 0) },
                remember(navController) { NavigateToRouteAction(navController, 5) as () -> Unit },
            )
            // This branch renders the same SettingsScreen with AuthResult.MEMORY.
            4 -> SettingsScreen(
                onBack = remember(navController) { NavigateToSettingsRouteAction(navController, 0) as () -> Unit },
                onOpenDataControls = remember(navController) { NavigateToSettingsRouteAction(navController, 5) as () -> Unit },
                onOpenMemory = remember(navController) { NavigateToSettingsRouteAction(navController, 6) as () -> Unit },
                onOpenSecurity = remember(navController) { NavigateToSettingsRouteAction(navController, 7) as () -> Unit },
                onOpenAbout = remember(navController) { NavigateToSettingsRouteAction(navController, 8) as () -> Unit },
                onOpenVoiceCalls = remember(navController) { NavigateToSettingsRouteAction(navController, 9) as () -> Unit },
                onOpenFormalityCache = remember(navController) { NavigateToSettingsRouteAction(navController, 10) as () -> Unit },
                onOpenSkills = remember(navController) { NavigateToSettingsRouteAction(navController, 11) as () -> Unit },
                onOpenTemplates = remember(navController) { NavigateToSettingsRouteAction(navController, 1) as () -> Unit },
                onOpenFileIntelligence = remember(navController) { NavigateToSettingsRouteAction(navController, 2) as () -> Unit },
                onOpenPdfSigning = remember(navController) { NavigateToSettingsRouteAction(navController, 3) as () -> Unit },
                onOpenAutomatedAttachments = remember(navController) { NavigateToSettingsRouteAction(navController, 4) as () -> Unit },
                settingsPane = AuthResult.MEMORY,
            )
            // This branch has the same callback wiring as route 0 and differs only in opening
            // SettingsScreen on AuthResult.TEMPLATES.
            5 -> SettingsScreen(
                onBack = remember(navController) { NavigateToSettingsRouteAction(navController, 0) as () -> Unit },
                onOpenDataControls = remember(navController) { NavigateToSettingsRouteAction(navController, 5) as () -> Unit },
                onOpenMemory = remember(navController) { NavigateToSettingsRouteAction(navController, 6) as () -> Unit },
                onOpenSecurity = remember(navController) { NavigateToSettingsRouteAction(navController, 7) as () -> Unit },
                onOpenAbout = remember(navController) { NavigateToSettingsRouteAction(navController, 8) as () -> Unit },
                onOpenVoiceCalls = remember(navController) { NavigateToSettingsRouteAction(navController, 9) as () -> Unit },
                onOpenFormalityCache = remember(navController) { NavigateToSettingsRouteAction(navController, 10) as () -> Unit },
                onOpenSkills = remember(navController) { NavigateToSettingsRouteAction(navController, 11) as () -> Unit },
                onOpenTemplates = remember(navController) { NavigateToSettingsRouteAction(navController, 1) as () -> Unit },
                onOpenFileIntelligence = remember(navController) { NavigateToSettingsRouteAction(navController, 2) as () -> Unit },
                onOpenPdfSigning = remember(navController) { NavigateToSettingsRouteAction(navController, 3) as () -> Unit },
                onOpenAutomatedAttachments = remember(navController) { NavigateToSettingsRouteAction(navController, 4) as () -> Unit },
                settingsPane = AuthResult.TEMPLATES,
            )
            // Like route 4, this branch uses AuthResult.MEMORY.
            6 -> SettingsScreen(
                onBack = remember(navController) { NavigateToSettingsRouteAction(navController, 0) as () -> Unit },
                onOpenDataControls = remember(navController) { NavigateToSettingsRouteAction(navController, 5) as () -> Unit },
                onOpenMemory = remember(navController) { NavigateToSettingsRouteAction(navController, 6) as () -> Unit },
                onOpenSecurity = remember(navController) { NavigateToSettingsRouteAction(navController, 7) as () -> Unit },
                onOpenAbout = remember(navController) { NavigateToSettingsRouteAction(navController, 8) as () -> Unit },
                onOpenVoiceCalls = remember(navController) { NavigateToSettingsRouteAction(navController, 9) as () -> Unit },
                onOpenFormalityCache = remember(navController) { NavigateToSettingsRouteAction(navController, 10) as () -> Unit },
                onOpenSkills = remember(navController) { NavigateToSettingsRouteAction(navController, 11) as () -> Unit },
                onOpenTemplates = remember(navController) { NavigateToSettingsRouteAction(navController, 1) as () -> Unit },
                onOpenFileIntelligence = remember(navController) { NavigateToSettingsRouteAction(navController, 2) as () -> Unit },
                onOpenPdfSigning = remember(navController) { NavigateToSettingsRouteAction(navController, 3) as () -> Unit },
                onOpenAutomatedAttachments = remember(navController) { NavigateToSettingsRouteAction(navController, 4) as () -> Unit },
                settingsPane = AuthResult.MEMORY,
            )
            // Back, open a project, new project, settings.
            7 -> ProjectListScreen(
                remember(navController) { NavigateToRouteAction(navController, 1) as () -> Unit },
                remember(navController) { { p: ProjectSummary -> RouteNavigator(navController, 0)(p.projectId) } },
                remember(navController) { NavigateToRouteAction(navController, 11) as () -> Unit },
                remember(navController) { NavigateToRouteAction(navController, 4) as () -> Unit },
            )
            // Each item callback builds a new RouteNavigator on every click and invokes it at once
            // with the item's id. Kind 1 receives a conversation's id, and kinds 2 and 3 receive
            // the project's projectId. The remembered lambda stays the same across recompositions,
            // but the navigator object inside it does not. The first and last slots reuse
            // NavigateToRouteAction codes 1 and 4, the same codes that route 7 uses for back and
            // settings.
            8 -> ProjectDetailScreen(
                remember(navController) { NavigateToRouteAction(navController, 1) as () -> Unit },
                remember(navController) { { c: ConversationEntity -> RouteNavigator(navController, 1)(c.id) } },
                remember(navController) { { p: ProjectSummary -> RouteNavigator(navController, 2)(p.projectId) } },
                remember(navController) { { p: ProjectSummary -> RouteNavigator(navController, 3)(p.projectId) } },
                remember(navController) { NavigateToRouteAction(navController, 4) as () -> Unit },
            )
            // The view models keep their hiltViewModel defaults, so onDelete is passed by name. Deleting opens the
            // projects list in place of the one below (popped with the deleted project's screens above it).
            9 -> EditProjectScreen(
                remember(navController) { NavigateToRouteAction(navController, 1) as () -> Unit },
                remember(navController) { ConversationNavHandler(navController, 1) },
                remember(navController) { NavigateToRouteAction(navController, 4) as () -> Unit },
                onDelete = remember(navController) { SettingsNavigationAction(navController, 5) as () -> Unit },
            )
            // This branch has the same callback wiring as route 0 and differs only in opening
            // SettingsScreen on AuthResult.DATA_CONTROLS.
            10 -> SettingsScreen(
                onBack = remember(navController) { NavigateToSettingsRouteAction(navController, 0) as () -> Unit },
                onOpenDataControls = remember(navController) { NavigateToSettingsRouteAction(navController, 5) as () -> Unit },
                onOpenMemory = remember(navController) { NavigateToSettingsRouteAction(navController, 6) as () -> Unit },
                onOpenSecurity = remember(navController) { NavigateToSettingsRouteAction(navController, 7) as () -> Unit },
                onOpenAbout = remember(navController) { NavigateToSettingsRouteAction(navController, 8) as () -> Unit },
                onOpenVoiceCalls = remember(navController) { NavigateToSettingsRouteAction(navController, 9) as () -> Unit },
                onOpenFormalityCache = remember(navController) { NavigateToSettingsRouteAction(navController, 10) as () -> Unit },
                onOpenSkills = remember(navController) { NavigateToSettingsRouteAction(navController, 11) as () -> Unit },
                onOpenTemplates = remember(navController) { NavigateToSettingsRouteAction(navController, 1) as () -> Unit },
                onOpenFileIntelligence = remember(navController) { NavigateToSettingsRouteAction(navController, 2) as () -> Unit },
                onOpenPdfSigning = remember(navController) { NavigateToSettingsRouteAction(navController, 3) as () -> Unit },
                onOpenAutomatedAttachments = remember(navController) { NavigateToSettingsRouteAction(navController, 4) as () -> Unit },
                settingsPane = AuthResult.DATA_CONTROLS,
            )
            // Back, and open a task's conversation. The list closes (pops this route) before it opens a run's result, so the
            // chat entry is not resumed yet when the result opens: it navigates without RouteNavigator's resumed check.
            11 -> ScheduleScreen(
                remember(navController) { NavigateToRouteAction(navController, 1) as () -> Unit },
                remember(navController) { { id: String -> navController.navigate("chat/$id") } },
            )
            // Runs its effect once when the destination is entered.
            12 -> LaunchedEffect(Unit, remember(navController) { OpenChatSuspendLambda(navController, null) as suspend CoroutineScope.() -> Unit })
            // Route 13 is the only settings branch that reads a value from the back-stack entry.
            // It is also the only one that does not choose a pane.
            13 -> {
                // Bundle.getString returns null when the "verifySessionId" key is absent. The safe
                // call returns null when the entry carries no arguments at all. In both cases the
                // screen receives null.
                val verifySessionId = backStackEntry.arguments?.getString("verifySessionId")
                // Because settingsPane is not passed here, SettingsScreen uses its own default
                // pane for this route. A maintainer who adds a settingsPane argument would change
                // which pane this route opens.
                SettingsScreen(
                    onBack = remember(navController) { NavigateToSettingsRouteAction(navController, 0) as () -> Unit },
                    onOpenDataControls = remember(navController) { NavigateToSettingsRouteAction(navController, 5) as () -> Unit },
                    onOpenMemory = remember(navController) { NavigateToSettingsRouteAction(navController, 6) as () -> Unit },
                    onOpenSecurity = remember(navController) { NavigateToSettingsRouteAction(navController, 7) as () -> Unit },
                    onOpenAbout = remember(navController) { NavigateToSettingsRouteAction(navController, 8) as () -> Unit },
                    onOpenVoiceCalls = remember(navController) { NavigateToSettingsRouteAction(navController, 9) as () -> Unit },
                    onOpenFormalityCache = remember(navController) { NavigateToSettingsRouteAction(navController, 10) as () -> Unit },
                    onOpenSkills = remember(navController) { NavigateToSettingsRouteAction(navController, 11) as () -> Unit },
                    onOpenTemplates = remember(navController) { NavigateToSettingsRouteAction(navController, 1) as () -> Unit },
                    onOpenFileIntelligence = remember(navController) { NavigateToSettingsRouteAction(navController, 2) as () -> Unit },
                    onOpenPdfSigning = remember(navController) { NavigateToSettingsRouteAction(navController, 3) as () -> Unit },
                    onOpenAutomatedAttachments = remember(navController) { NavigateToSettingsRouteAction(navController, 4) as () -> Unit },
                    verifySessionId = verifySessionId,
                )
            }
            // HelpScreen takes only one callback, NavigateToRouteAction code 1. Code 1 is the
            // first action given to every non-settings screen in this file, and route 7's comment
            // calls it back. The else branch below wires that same single code into
            // DocumentsAndSignaturesScreen for every unmatched id.
            14 -> HelpScreen(
                remember(navController) { NavigateToRouteAction(navController, 1) as () -> Unit },
            )
            else -> DocumentsAndSignaturesScreen(
                remember(navController) { NavigateToRouteAction(navController, 1) as () -> Unit },
            )
        }
    }
}
