package app.navigation

import androidx.navigation.NavController
import app.settings2.popIfResumed
import app.settings2.safeNavigate

/**
 * Navigation callback taking a conversation or project id. [kind] 0 opens the
 * chat, focused on a message when one is given; any other kind opens the
 * project, or pops the back stack when the flag is false.
 */
class ConversationNavHandler(
    private val navController: NavController,
    private val kind: Int,
) : Function2<String, Any?, Unit> {

    override fun invoke(p1: String, p2: Any?) {
        when (kind) {
            0 -> {
                // For kind 0, p2 is the message to focus (the library passes its id), or null.
                val activeMessageId = p2
                val chatRoute = activeMessageId?.let { "chat/$p1?focus=$it" } ?: "chat/$p1"
                // Popping up to "chat" inclusively and using single top replaces the current chat
                // entry instead of stacking a second one.
                safeNavigate(navController, chatRoute) {
                    popUpTo("chat") { inclusive = true }
                    launchSingleTop = true
                }
            }
            else -> {
                // This is a non-null cast, so a null p2 throws here.
                val openProjectChat = p2 as Boolean
                if (openProjectChat) {
                    safeNavigate(navController, "projects/$p1") {
                        // Removes the edit screen, so going back from the project skips it.
                        popUpTo("project_edit?projectId={projectId}") { inclusive = true }
                    }
                } else {
                    popIfResumed(navController)
                }
            }
        }
    }
}
