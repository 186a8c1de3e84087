package app.chat4

import app.data.prefs.ChatFlowSource
import app.data.prefs.load

class ObserveStateCoroutine4(
    private val viewModelState: ChatFlowSource
) {

    /**
     * Only delegates to load(); any waiting or failure comes from that call.
     */
    suspend fun run() {

        viewModelState.load()
    }
}
