/*
 * Wipes local chat data under the store lock. It first calls d() on the active session's database,
 * ignoring failures, and clears activeSession. It then deletes files matched by BackupFileFilter
 * modes 1 and 2 and empties the legacy tables. Finally it deletes the database files, resets
 * cachedSession and bumps retryCount and version.
 */
package app.chat

import android.util.Log
import kotlinx.coroutines.sync.withLock

class StoreClearer(
    private val store: ChatStore,
) {
    suspend fun run(): Int = store.lock.withLock {
        store.activeSession?.let {
            runCatching {
                it.database.d()
            }
        }
        store.activeSession = null

        // If the path has no parent or listFiles returns null, nothing is deleted; delete()
        // results are ignored.
        store.context.getDatabasePath("rai_chats_device.db")?.parentFile?.listFiles { dirEntry ->
            BackupFileFilter(1).accept(dirEntry)
        }?.forEach { removeFile ->
            removeFile.delete()
        }

        store.context.filesDir.listFiles { dirEntry ->
            BackupFileFilter(2).accept(dirEntry)
        }?.forEach { removeFile ->
            removeFile.delete()
        }

        // A failure here is only logged, so file deletion and the counter updates still run.
        runCatching {
            val database = (store.legacy).get()
            val supportSQLiteDatabase = database.i().writableDatabase

            if (store.hasTable(supportSQLiteDatabase, "messages")) {
                supportSQLiteDatabase.execSQL("DELETE FROM messages")
            }

            if (store.hasTable(supportSQLiteDatabase, "conversations")) {
                supportSQLiteDatabase.execSQL("DELETE FROM conversations")
            }

            Unit
        }.onFailure { sqlException ->
            Log.w("ChatStore", "clearing the earlier tables failed", sqlException)
        }

        store.deleteDatabaseFiles(store.context.getDatabasePath("rai_chats_device.db"))

        store.retryCount++
        store.cachedSession = null
        // Postfix ++ yields the old value as run's result: a version of 3 returns 3 and leaves 4.
        store.version.value++
    }
}
