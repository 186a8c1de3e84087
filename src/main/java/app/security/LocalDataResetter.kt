package app.security

import android.util.Log

/**
 * Wipes all local data so the next account on this device starts fresh.
 *
 * Every step is independently guarded: a failing step is logged and the
 * remaining steps still run.
 *
 * Scope:
 *  - VectorDatabase embeddings + VectorEmailDatabase cache
 *  - Room conversations + messages (via conversationDao / messageDao)
 *  - Gmail email + sync-state rows (via emailDao)
 *  - E2E key prefs + cached in-memory key
 *  - Chat store
 *  - Stored user in the settings repository
 *  - Gmail sign-out
 */
class LocalDataResetter(
    private val conversationDao: app.chat.EmailVectorDao,
    private val messageDao: app.chat.MessageDao,
    private val emailDao: app.data.email.EmailDao,
    private val vectorDatabase: app.chat.VectorDatabase,
    private val vectorEmailDatabase: app.chat.VectorEmailDatabase,
    private val gmailAuthManager: app.chat2.GmailAuthManager,
    private val e2eKeyManager: app.security.E2EKeyManager,
    private val settingsRepository: app.chat2.ChatSettingsRepository,
    private val chatStore: app.chat.ChatStore,
) {

    /**
     * Failure is only logged; callers never see an exception from this call.
     */
    suspend fun askNameNext() {
        runCatching {
            settingsRepository.askNameNext()
        }.onFailure {
            Log.w("LocalDataResetter", "settingsRepository.askNameNext failed", it)
        }
    }

    /**
     * No step's failure reaches the caller; each is logged and the remaining steps still run, so a
     * partial wipe returns normally.
     */
    suspend fun resetAll() {

            // Vector embeddings (chats)
            runCatching {
                vectorDatabase.clearAllEmbeddings()
            }.onFailure {
                Log.w("LocalDataResetter", "clearAllEmbeddings failed", it)
            }

            // Vector email cache
            runCatching {
                vectorEmailDatabase.clearAll()
            }.onFailure {
                Log.w("LocalDataResetter", "vectorEmailDatabase.clearAll failed", it)
            }

            // Room — messages first, then conversations
            runCatching {
                messageDao.deleteAllMessages()
            }.onFailure { Log.w("LocalDataResetter", "messageDao.deleteAllMessages failed", it) }
            runCatching {
                // Runs even when deleting messages failed, since each delete has its own guard.
                conversationDao.deleteAllConversations()
            }.onFailure {
                Log.w("LocalDataResetter", "conversationDao.deleteAllConversations failed", it)
            }

            // Gmail email mailbox cache + sync state
            runCatching {
                emailDao.deleteAllEmails()
            }.onFailure { Log.w("LocalDataResetter", "emailDao.deleteAllEmails failed", it) }
            runCatching {
                // Sync-state rows are cleared even if deleting emails failed.
                emailDao.deleteAllSyncState()
            }.onFailure { Log.w("LocalDataResetter", "emailDao.deleteAllSyncState failed", it) }

            // E2E key prefs, and E2EKeyManager's cached in-memory key
            runCatching {
                // Both calls share one guard, so if commit() throws, dekFlow keeps the cached key;
                // a false return from commit() does not throw, so dekFlow is still cleared.
                e2eKeyManager.prefs.edit().clear().commit()  // commit() so timing is synchronous
                e2eKeyManager.dekFlow.value = null
            }.onFailure { Log.w("LocalDataResetter", "e2eKeyManager.wipe failed", it) }

            // Chat store
            runCatching {
                chatStore.wipeAll()
            }.onFailure {
                Log.w("LocalDataResetter", "chatStore.wipeAll failed", it)
            }

            // Forget the stored user
            runCatching {
                settingsRepository.forgetUser()
            }.onFailure { Log.w("LocalDataResetter", "settingsRepository.forgetUser failed", it) }

            // Gmail sign-out
            runCatching {
                // Sign-out runs last and is attempted whatever happened to the local wipes above.
                gmailAuthManager.signOut()
            }.onFailure {
                Log.w("LocalDataResetter", "gmailAuthManager.signOut failed", it)
            }

    }
}
