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
        ChatStore.restoreSavedKey(store)
        ChatStore.cleanCache(store)
        val key = store.currentSession(create = true)
        val active = store.activeSession
        // The open database is reused only when its session key matches this one; otherwise a
        // store is opened for the new key.
        if (active != null && active.key.matches(key)) return@withLock active.database
        ChatStore.openStore(store, key)
    }
}
