package app.chat

import com.ixrovio.rai.data.local.ChatDatabase
import kotlinx.coroutines.sync.withLock

/**
 * Opens the database for the current session under the store lock. A database already open for a matching session is reused.
 */
class OpenDatabase(
    private val store: ChatStore,
) {
    suspend operator fun invoke(): ChatDatabase = store.lock.withLock {
        store.restoreSavedKey()
        store.cleanCache()
        val key = store.currentSession(forceRefresh = true)
        val active = store.activeSession
        // The open database is reused only when its session key matches this one; otherwise a
        // store is opened for the new key.
        if (active != null && active.state.matches(key)) return@withLock active.database
        store.openStore(key)
    }
}
