package app.chat4

import app.data.prefs.ChatFlowSource
import app.data.prefs.refresh

/**
 * Returns once refresh returns; failures are not caught here.
 */
internal suspend fun CacheWarmupTask(source: ChatFlowSource): Unit {
    source.refresh()
}
