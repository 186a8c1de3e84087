package app.chat4

import app.data.prefs.ChatFlowSource

/**
 * Returns once refresh returns; failures are not caught here.
 */
internal suspend fun CacheWarmupTask(source: ChatFlowSource): Unit {
    source.refresh()
}
