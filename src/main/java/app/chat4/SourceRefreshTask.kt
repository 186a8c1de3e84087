package app.chat4

import app.data.prefs.ChatFlowSource
import app.data.prefs.refresh

/**
 * Exceptions from refresh are not caught here and reach the calling coroutine.
 */
internal suspend fun SourceRefreshTask(source: ChatFlowSource) {
    source.refresh()
}
