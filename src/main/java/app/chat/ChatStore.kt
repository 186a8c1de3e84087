/*
 * Keeps chat history in one of three SQLCipher-backed Room stores. These are a device store
 * encrypted with deviceKey, a per-user file whose passphrase is derived from the user id and the
 * current key, and an in-memory store used while locked or when opening fails. currentSession
 * picks the mode from the signed-in user, keys.dekView and the existence of the user's file.
 * awaitDatabase and openStore open the matching store, move chats from the main database and the
 * device store into it, publish it as activeSession and bump version. observe re-runs queries on
 * each key or version change, and every copy between stores goes through copyChats and rowValues.
 */
package app.chat

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseCorruptException
import android.os.SystemClock
import android.util.Log
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import app.locale.ActiveSession
import app.security.E2EKeyManager
import app.security.SealCrypto
import app.security.SecureAuthStore
import com.ixrovio.rai.data.local.ChatDatabase
import com.ixrovio.rai.data.local.RAIDatabase
import java.io.File
import java.io.FileFilter
import java.util.Objects
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * legacy is only used through get(), whose openHelper reaches the main database that may still
 * hold the conversations and messages tables.
 */
class ChatStore(
    internal val context: Context,
    private val keys: E2EKeyManager,
    internal val tokens: SecureAuthStore,
    internal val legacy: l5.a_2<RAIDatabase>,
) {

    /**
     * Replaced only in openStore; awaitDatabase returns its database directly when its state still
     * matches currentSession.
     */
    @Volatile internal var activeSession: ActiveSession? = null
    /**
     * Set only after the old tables are gone, or found absent, so a failed move is tried again on
     * the next openStore.
     */
    @Volatile private var earlierChatsMoved = false
    /**
     * These two flags are set before their work runs, so each check runs at most once per instance
     * even when it throws.
     */
    @Volatile private var savedKeyChecked = false
    @Volatile private var accountChecked = false
    @Volatile internal var retryCount = 0
    /**
     * These three fields together cache currentSession: a hit needs the same key array by identity
     * and an age under 500 ms.
     */
    @Volatile internal var cachedSession: StoreSession? = null
    @Volatile private var cachedSessionTime = 0L
    @Volatile private var cachedKey: ByteArray? = null

    /**
     * With SupervisorJob, a failing job launched here, such as a delayed close, does not cancel
     * the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    internal val lock = Mutex()
    /**
     * Raised by one on each openStore; stateFlow combines it with the key, so every observe query
     * re-runs against the new store.
     */
    internal val version = MutableStateFlow(0)
    /**
     * Fetched on first use only, which is when the device store is opened or migrated.
     */
    internal val deviceKey: String by lazy { keys.deviceStoreKey() }
    private val keyedEnabled: Boolean by lazy { keys.isKeyedStoreEnabled() }

    // Emits whenever the key or the open store changes.
    private val stateFlow: Flow<Unit> = combine(keys.dekView, version) { _, _ -> }

    /**
     * Runs the start-up steps once, in order, on the IO dispatcher; each step catches and logs its
     * own failure.
     */
    init {
        scope.launch {
            restoreSavedKey()
            cleanCache()
            checkAccountKey()
        }
    }

    internal fun restoreSavedKey() {
        if (savedKeyChecked) return
        savedKeyChecked = true
        // Nothing to restore when keyed stores are off or a key is already loaded.
        if (!keyedEnabled || keys.hasDek()) return
        runCatching {
            // This return leaves restoreSavedKey itself, because the runCatching lambda is inline;
            // with no signed-in user nothing is restored.
            val id = tokens.getUserInfo()?.id ?: return
            // The key is restored only when stay-unlocked and auto-unlock are both on, a device
            // key exists and a wrapped key is saved.
            if (keys.isStayUnlocked() && keys.isAutoUnlock() && keys.hasDeviceKey() && keys.prefs.contains("wrapped_dek")) {
                keys.restoreDek(id)
            }
        }.exceptionOrNull()?.let { Log.w("ChatStore", "saved key not restored", it) }
    }

    /**
     * Removes the captures, shared and exports folders and every plain file directly in the cache
     * directory; other subfolders are kept. listFiles may return null, and the ?. then skips the
     * loop.
     */
    internal fun cleanCache() {
        runCatching {
            val cacheDir = context.cacheDir
            for (name in listOf("captures", "shared", "exports")) {
                File(cacheDir, name).deleteRecursively()
            }
            cacheDir.listFiles(FileFilter { it.isFile })?.forEach { it.delete() }
        }.exceptionOrNull()?.let { Log.w("ChatStore", "cache cleanup failed", it) }
    }

    // Marks the user as a key account when the main database already holds chats synced to the cloud.
    private fun checkAccountKey() {
        if (accountChecked || !keyedEnabled) return
        accountChecked = true
        runCatching {
            val id = tokens.getUserInfo()?.id ?: return
            // Already recorded as a key account for this user, so the main database is not read
            // again.
            if (keys.prefs.getString("key_account_user", null) == id) return
            val legacyDb = legacy.get().openHelper.readableDatabase
            if (!hasTable(legacyDb, "conversations")) return
            // Only rows with a cloudId other than local or restored count; LIMIT 1 stops at the
            // first match.
            val hasCloudChats = legacyDb.query(
                "SELECT 1 FROM conversations WHERE cloudId IS NOT NULL AND cloudId NOT IN ('local', 'restored') LIMIT 1"
            ).use { it.moveToFirst() }
            if (hasCloudChats) keys.setKeyAccountUser(id)
        }.exceptionOrNull()?.let {
            Log.w("ChatStore", "could not check the earlier chats for a key account", it)
        }
    }

    /**
     * The query runs again whenever the key or the open store changes. flatMapLatest cancels the
     * flow from the previous database; a failure of a store just switched away from ends quietly (SwitchingQuery).
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    fun <T> observe(query: (ChatDatabase) -> Flow<T>): Flow<T> =
        stateFlow.flatMapLatest { flow<Any?> { SwitchingQuery(this@ChatStore, query).collect(this, version.value) } as Flow<T> }

    suspend fun awaitDatabase(): ChatDatabase {
        val current = activeSession
        // The open store is reused while its state matches a fresh session, which is itself cached
        // for up to 500 ms.
        if (current != null && current.state.matches(currentSession(false))) return current.database
        // Opening and migrating can touch disk, so this runs on the IO dispatcher.
        return withContext(Dispatchers.IO) { OpenDatabase(this@ChatStore)() }
    }

    fun currentSession(forceRefresh: Boolean): StoreSession {
        val key = keys.dekView.value
        val nowMs = SystemClock.elapsedRealtime()
        val cached = cachedSession
        // The key is compared with ===, so a newly loaded key array forces a recompute even before
        // 500 ms pass. For example, a session built at 1000 ms is returned at 1400 ms but rebuilt
        // at 1500 ms.
        if (cached != null && !forceRefresh && cachedKey === key && nowMs - cachedSessionTime < 500L) {
            return cached
        }
        val session: StoreSession = if (!keyedEnabled) {
            StoreSession(KeyMode.LOCKED, null, null)
        } else {
            val userId = runCatching { tokens.getUserInfo()?.id }.getOrNull()
            val isKeyAccount =
                userId != null && keys.prefs.getString("key_account_user", null) == userId
            val hasUserStore = userId != null && userDatabaseFile(userId).exists()
            // The first matching rule wins. No user gives DEVICE, and a loaded key gives KEYED.
            // With no key, DEVICE is chosen only when the user is neither a key account nor has a
            // keyed file. Otherwise it is LOCKED, so existing keyed data is never shown in the
            // device store.
            val mode = when {
                userId == null -> KeyMode.DEVICE
                key != null -> KeyMode.KEYED
                !isKeyAccount && !hasUserStore -> KeyMode.DEVICE
                else -> KeyMode.LOCKED
            }
            StoreSession(
                mode,
                userId,
                if (mode == KeyMode.KEYED) key else null
            )
        }
        // The result is cached together with the key it was built from and the time.
        cachedSession = session
        cachedKey = key
        cachedSessionTime = nowMs
        return session
    }

    /** Wipes every chat store on this device and the earlier chat tables; StoreClearer is the body. */
    suspend fun wipeAll(): Int = StoreClearer(this).run()

    /**
     * Every character outside letters, digits, underscore and hyphen becomes an underscore. For
     * example, user a.b@c maps to rai_chats_u_a_b_c.db in the app's database directory.
     */
    fun userDatabaseFile(userId: String): File {
        val pattern = Pattern.compile("[^A-Za-z0-9_-]")
        val safeId = pattern.matcher(userId).replaceAll("_")
        return context.getDatabasePath("rai_chats_u_$safeId.db")
    }

    /**
     * Moves the device store into the keyed store. Returns true when the previous session's
     * database was the device store, which is left open here for the caller to close.
     */
    private fun migrateDeviceStore(keyed: ChatDatabase, previous: ActiveSession?): Boolean {
        // With no device store file there is nothing to move.
        val file = context.getDatabasePath("rai_chats_device.db")
        if (!file.exists()) return false
        val deviceWasCurrent = previous?.state?.mode == KeyMode.DEVICE
        var reused = false
        try {
            // When the device store is the current session, its open database is read instead of
            // opening the same file a second time.
            val source = if (deviceWasCurrent) {
                checkNotNull(previous).database
            } else {
                openDatabase(deviceKey, file)
            }
            val copied =
                copyChats(source.openHelper.readableDatabase, keyed.openHelper.writableDatabase)
            // Only a database opened here is closed here.
            if (!deviceWasCurrent) runCatching { source.close() }
            if (copied) {
                // Files are deleted only when every chat copied; partial copies keep the device
                // store, and the next run skips chats already in the keyed store.
                deleteDatabaseFiles(file)
            } else {
                Log.w("ChatStore", "some chats did not move into the keyed store; the device store stays for the next try")
            }
            // True only on success, when the previous database was reused. It is left open here,
            // and the caller closes it after the new session is published.
            reused = deviceWasCurrent
        } catch (cause: Exception) {
            // Any failure leaves the device store untouched and returns false.
            Log.e("ChatStore", "moving the device store failed; it stays for the next try", cause)
        }
        return reused
    }

    // Moves the chats kept in the main database into the given store, then drops the old tables.
    private fun moveEarlierChats(target: ChatDatabase) {
        if (earlierChatsMoved) return
        try {
            val legacyDb = legacy.get().openHelper.writableDatabase
            // With neither table present, the move is marked done without copying.
            if (!hasTable(legacyDb, "conversations") && !hasTable(legacyDb, "messages")) {
                earlierChatsMoved = true
                return
            }
            if (!copyChats(legacyDb, target.openHelper.writableDatabase)) {
                Log.w("ChatStore", "some earlier chats did not move; the old tables stay for the next try")
                return
            }
            // With secure_delete on, SQLite overwrites deleted content, so the DELETE before each
            // DROP clears the old rows from the file pages.
            runCatching { legacyDb.query("PRAGMA secure_delete = ON").use { it.moveToFirst() } }
            if (hasTable(legacyDb, "messages")) {
                // Messages are dropped before conversations; a failure here stops the move and the
                // flag stays false.
                legacyDb.execSQL("DELETE FROM messages")
                legacyDb.execSQL("DROP TABLE messages")
            }
            if (hasTable(legacyDb, "conversations")) {
                legacyDb.execSQL("DELETE FROM conversations")
                legacyDb.execSQL("DROP TABLE conversations")
            }
            // The checkpoint writes the WAL back and truncates it, so old pages do not stay in the
            // -wal file.
            runCatching { legacyDb.query("PRAGMA wal_checkpoint(TRUNCATE)").use { it.moveToFirst() } }
            earlierChatsMoved = true
        } catch (cause: Exception) {
            Log.e("ChatStore", "moving the earlier chats failed; they stay in the main database for the next try", cause)
        }
    }

    internal fun hasTable(db: SupportSQLiteDatabase, name: String): Boolean =
        db.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf<Any?>(name))
            .use { it.moveToFirst() }

    private fun columnNames(db: SupportSQLiteDatabase, table: String): Set<String> =
        db.query("PRAGMA table_info(`$table`)").use { cursor ->
            buildSet {
                val nameIndex = cursor.getColumnIndexOrThrow("name")
                while (cursor.moveToNext()) {
                    add(cursor.getString(nameIndex))
                }
            }
        }

    private fun copyMessages(
        hasMessages: Boolean,
        source: SupportSQLiteDatabase,
        target: SupportSQLiteDatabase,
        columns: Set<String>,
        targetEmpty: Boolean,
        where: String,
        args: Array<Any?>,
    ) {
        if (!hasMessages) return
        // Reading in id order keeps the original message order when the target assigns new ids.
        source.query("SELECT * FROM messages WHERE $where ORDER BY id", args).use { cursor ->
            while (cursor.moveToNext()) {
                // Message ids are kept only when the target has no messages yet.
                target.insert("messages", SQLiteDatabase.CONFLICT_IGNORE, rowValues(cursor, columns, !targetEmpty))
            }
        }
    }

    internal fun openStore(state: StoreSession): ChatDatabase {
        val previous = activeSession
        var previousClosed = false
        // Any failure while opening or migrating falls back to an in-memory store, so a store is
        // always published.
        val database: ChatDatabase = try {
            when (state.mode) {
                KeyMode.DEVICE -> {
                    val file = context.getDatabasePath("rai_chats_device.db")
                    val deviceStore = openDatabase(deviceKey, file)
                    // Earlier chats move into whichever real store opens first, device or keyed.
                    moveEarlierChats(deviceStore)
                    deviceStore
                }
                KeyMode.KEYED -> {
                    val userId = checkNotNull(state.userId)
                    val key = checkNotNull(state.key)
                    val keyedStore = openKeyedDatabase(userId, key)
                    moveEarlierChats(keyedStore)
                    // Runs after moveEarlierChats, so chats from the main database reach the keyed
                    // store directly rather than through the device store.
                    migrateDeviceStore(keyedStore, previous)
                    keyedStore
                }
                KeyMode.LOCKED -> openMemoryDatabase()
            }
        } catch (cause: Throwable) {
            Log.e(
                "ChatStore",
                "could not open the " + state.mode + " chat store, using memory for now",
                cause
            )
            openMemoryDatabase()
        }
        if (previous != null) {
            val previousState = previous.state
            // Chats written in memory while locked are carried over only when the same user
            // unlocks. A LOCKED to LOCKED switch copies nothing.
            if (previousState.mode == KeyMode.LOCKED && state.mode != KeyMode.LOCKED &&
                previousState.userId == state.userId
            ) {
                runCatching {
                    copyChats(
                        previous.database.openHelper.readableDatabase,
                        database.openHelper.writableDatabase
                    )
                }.exceptionOrNull()?.let {
                    Log.w("ChatStore", "could not carry the locked-session chats over", it)
                }
            }
        }
        // The new session is published and version bumped before the old database is closed, so
        // observers move to the new store first.
        activeSession = ActiveSession(state, database)
        version.value = version.value + 1
        if (previous != null && !previousClosed) {
            // The previous database is closed later on the store's scope, not inline.
            scope.launch { DelayedDatabaseClose(previous).run() }
        }
        Objects.toString(state.mode)
        return database
    }

    private fun openMemoryDatabase(): ChatDatabase {
        System.loadLibrary("sqlcipher")
        return Room.inMemoryDatabaseBuilder(context, ChatDatabase::class.java)
            .openHelperFactory(SupportOpenHelperFactory(ByteArray(0)))
            .build()
    }

    private fun openKeyedDatabase(userId: String, key: ByteArray): ChatDatabase {
        val file = userDatabaseFile(userId)
        // The passphrase depends on both the user id and the key, so another user's key cannot
        // open this file.
        val passphrase = SealCrypto.deriveStoreKey(userId, key)
        try {
            return openDatabase(passphrase, file)
        } catch (cause: Exception) {
            if (file.exists()) {
                var error: Throwable? = cause
                // Walks the cause chain, looking for a corruption exception or a message
                // containing "not a database", in any letter case.
                while (error != null) {
                    if (error !is SQLiteDatabaseCorruptException) {
                        val message = error.message
                        if (message == null || !message.contains("not a database", ignoreCase = true)) {
                            error = error.cause
                            continue
                        }
                    }
                    Log.w("ChatStore", "keyed chat store does not open with this key, starting a new one")
                    // Both cases are taken to mean the key does not fit; the old file and its
                    // sidecars are deleted, and their chats are lost.
                    deleteDatabaseFiles(file)
                    return openDatabase(passphrase, file)
                }
            }
            // Any other failure, or one with no file on disk, goes back to openStore, which falls
            // back to memory.
            throw cause
        }
    }

    private fun openDatabase(passphrase: String, file: File): ChatDatabase {
        System.loadLibrary("sqlcipher")
        val database = Room.databaseBuilder(context, ChatDatabase::class.java, file.name)
            .openHelperFactory(SupportOpenHelperFactory(passphrase.toByteArray(Charsets.UTF_8)))
            .build()
        // Touching writableDatabase opens the file now, so a wrong passphrase fails inside the
        // caller's try and not on a later query.
        database.openHelper.writableDatabase
        return database
    }

    /**
     * copies every chat that has not already been copied
     */
    internal fun copyChats(source: SupportSQLiteDatabase, target: SupportSQLiteDatabase): Boolean {
        // A source without conversations has nothing to copy and counts as success.
        if (!hasTable(source, "conversations")) return true
        val conversationColumns = columnNames(target, "conversations")
        val messageColumns = columnNames(target, "messages")
        val hasMessages = hasTable(source, "messages")
        // Counted once before any copy, so the id rule and the loose-message pass follow the
        // target's state at the start.
        val targetEmpty = target.query("SELECT COUNT(*) FROM messages").use { cursor ->
            cursor.moveToFirst()
            cursor.getLong(0)
        } == 0L
        val ids = source.query("SELECT id FROM conversations").use { cursor ->
            buildList {
                while (cursor.moveToNext()) add(cursor.getString(0))
            }
        }
        var failures = 0
        var copied = 0
        for (id in ids) {
            // Conversations already in the target are skipped, which makes a repeated copy after a
            // partial failure pick up only what is missing.
            val exists = target.query("SELECT 1 FROM conversations WHERE id = ?", arrayOf<Any?>(id))
                .use { it.moveToFirst() }
            if (exists) continue
            // Each conversation gets its own transaction: a failure rolls back that chat and its
            // messages only, and the loop goes on.
            target.beginTransaction()
            try {
                source.query("SELECT * FROM conversations WHERE id = ?", arrayOf<Any?>(id)).use { cursor ->
                    if (cursor.moveToFirst()) {
                        // CONFLICT_IGNORE drops a conflicting row instead of throwing, so it does
                        // not count as a failure.
                        target.insert(
                            "conversations",
                            SQLiteDatabase.CONFLICT_IGNORE,
                            rowValues(cursor, conversationColumns, false)
                        )
                    }
                }
                copyMessages(
                    hasMessages,
                    source,
                    target,
                    messageColumns,
                    targetEmpty,
                    "conversationId = ?",
                    arrayOf(id),
                )
                target.setTransactionSuccessful()
                copied++
            } catch (e: Exception) {
                failures++
                Log.e("ChatStore", "a chat did not copy", e)
            } finally {
                target.endTransaction()
            }
        }
        // Messages with no conversationId, or one not found among the source conversations, are
        // copied only into a target that started with no messages.
        if (targetEmpty && hasMessages) {
            target.beginTransaction()
            try {
                copyMessages(
                    hasMessages,
                    source,
                    target,
                    messageColumns,
                    targetEmpty,
                    "conversationId IS NULL OR conversationId NOT IN (SELECT id FROM conversations)",
                    arrayOf()
                )
                target.setTransactionSuccessful()
            } catch (e: Exception) {
                failures++
                Log.e("ChatStore", "loose messages did not copy", e)
            } finally {
                target.endTransaction()
            }
        }
        // True only when every conversation and the loose-message pass committed.
        return failures == 0
    }

    internal fun deleteDatabaseFiles(file: File) {
        // Removes the main file and SQLite's WAL, shared-memory and rollback-journal files; a
        // missing file is simply skipped.
        for (suffix in listOf("", "-wal", "-shm", "-journal")) {
            File(file.path + suffix).delete()
        }
    }

    // Copies the current row, keeping only the columns the target table has.
    private fun rowValues(cursor: Cursor, columns: Set<String>, skipId: Boolean): ContentValues {
        val values = ContentValues()
        val columnCount = cursor.columnCount
        for (index in 0 until columnCount) {
            val name = cursor.getColumnName(index)
            // Source columns the target lacks are dropped. For example, a source column absent
            // from the target schema is left out, and id is left out when skipId is set.
            if (name !in columns || (skipId && name == "id")) continue
            // Each value keeps its stored SQLite type rather than being read as text.
            when (cursor.getType(index)) {
                Cursor.FIELD_TYPE_NULL -> values.putNull(name)
                Cursor.FIELD_TYPE_INTEGER -> values.put(name, cursor.getLong(index))
                Cursor.FIELD_TYPE_FLOAT -> values.put(name, cursor.getDouble(index))
                Cursor.FIELD_TYPE_BLOB -> values.put(name, cursor.getBlob(index))
                else -> values.put(name, cursor.getString(index))
            }
        }
        return values
    }
}
