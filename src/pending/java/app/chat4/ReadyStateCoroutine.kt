/*
 * Builds two handlers that share the onReady callback and the pointer input scope, then passes
 * both, with that scope, to z.C_2.c.
 */
package app.chat4

import androidx.compose.ui.input.pointer.PointerInputScope
import app.notifications.ui.ChatLambdaHandler
import app.feature.usage.ActionHandler

class ReadyStateCoroutine(
    private val onReady: (Any?) -> Unit,
) {
    suspend fun run(scope: PointerInputScope) {
        val first = ChatLambdaHandler(19, onReady, scope)
        val second = ActionHandler(10, onReady, scope)
        z.C_2.c(scope, first, null, second, 6)
    }
}
