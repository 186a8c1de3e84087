/*
 * Runs the ChatFlowSource load extension as a suspendable task.
 */
package app.chat4

import app.data.prefs.ChatFlowSource
import app.data.prefs.load

internal class LoadProfileCoroutine(
    private val source: ChatFlowSource
) {
    suspend fun run() {
        source.load()
    }
}
