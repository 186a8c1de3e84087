/*
 * Refreshes the given chat flow source once, suspending until the refresh returns.
 */
package app.chat4

import app.data.prefs.ChatFlowSource
import app.data.prefs.refresh

internal suspend fun CacheClearTask(owner: ChatFlowSource) {
    owner.refresh()
}
