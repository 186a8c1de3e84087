package app.chat

import app.locale.ActiveSession
import kotlinx.coroutines.delay

// Closes the session's database after a two-second delay; a failed close is ignored
class DelayedDatabaseClose(
    private val holder: ActiveSession,
) {
    suspend fun run() {
        delay(2_000)
        runCatching {
            holder.database.d()
        }
    }
}
