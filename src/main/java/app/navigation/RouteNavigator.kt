package app.navigation

import androidx.navigation.NavController
import app.settings2.navigateSafely
import app.settings2.safeNavigate

/**
 * Navigation callback that routes a project/chat id to a destination.
 * [kind] picks the destination and the pop-up-to handling:
 *
 * - 0 → projects/{id}
 * - 1 → chat/{id}
 * - 2 → projectchat/{id}
 * - 3, 5, 9, 12 → project_edit
 * - 4, 8, 11 → projectchat/{id}, popping up to chat, single top
 * - 6, 10, 13 and above → chat/{id}, popping up to chat, single top
 * - 7 → chat/{id}, popping up to conversations
 */
class RouteNavigator(
    private val navController: NavController,
    private val kind: Int,
) : Function1<String, Unit> {

    override fun invoke(p1: String) {
        val route = p1
        when (kind) {
            0 -> navigateSafely(navController, "projects/$route")
            1 -> navigateSafely(navController, "chat/$route")
            2 -> navigateSafely(navController, "projectchat/$route")
            // These kinds pass the id as the projectId query argument rather than a path segment.
            3, 5, 9, 12 -> navigateSafely(navController, "project_edit?projectId=$route")
            4 -> safeNavigate(navController, "projectchat/$route") {
                // Without inclusive, the "chat" entry stays on the stack, so going back returns to
                // it.
                popUpTo("chat")
                launchSingleTop = true
            }
            6 -> safeNavigate(navController, "chat/$route") {
                popUpTo("chat")
                launchSingleTop = true
            }
            7 -> safeNavigate(navController, "chat/$route") {
                // Entries above "conversations" are removed, but "conversations" itself stays.
                // This branch does not set single top.
                popUpTo("conversations")
            }
            8 -> safeNavigate(navController, "projectchat/$route") {
                popUpTo("chat")
                launchSingleTop = true
            }
            10 -> safeNavigate(navController, "chat/$route") {
                popUpTo("chat")
                launchSingleTop = true
            }
            11 -> safeNavigate(navController, "projectchat/$route") {
                popUpTo("chat")
                launchSingleTop = true
            }
            else -> safeNavigate(navController, "chat/$route") {
                popUpTo("chat")
                launchSingleTop = true
            }
        }
    }
}
