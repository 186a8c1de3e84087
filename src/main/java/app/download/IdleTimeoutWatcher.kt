/*
 * Waits for the loader's timeout, then clears its state with an idle reason.
 */
package app.download

import kotlinx.coroutines.delay

class IdleTimeoutWatcher(private val manager: ModelLoader) {

    suspend fun watch() {
        delay(manager.timeoutMs)
        manager.clearState("idle for ${manager.timeoutMs / 1_000} s")
    }
}
