/*
 * Keeps one SQLCipher handle to the message embedding store and serves counts and deletes through
 * it. getDatabase, under a shared lock, reuses the handle until configProvider reports a different
 * id, then closes it and opens the configured file, or an in-memory store when no file is set.
 * Before opening, a plaintext file is rewritten as an encrypted one through readLegacyRows,
 * readVectorRows and migrateToEncrypted. After opening, rows from a configured backup file are
 * copied in by migrateLegacyRows. The live store and the scratch store both get their tables from
 * createSchema, and both migrations write rows through insertRow.
 */
package app.chat

import android.content.Context
import android.util.Base64
import android.util.Log
import app.security.EncryptionManager
import app.security.SecureAuthStore
import app.security.SecureFiles
import com.ixrovio.rai.data.local.SQLiteVec
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import net.zetetic.database.sqlcipher.SQLiteDatabase
import org.json.JSONArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * configProvider is read on every getDatabase call, so a changed config takes effect at the next
 * access.
 */
class VectorDatabase(
    private val context: Context,
    private val cipher: EncryptionManager,
    authStore: SecureAuthStore,
    val keyProvider: l5.a_2<app.embedding.MaintenanceManager>,
    private val configProvider: () -> Any?,
) {
    /**
     * Guards database and openedKey; memoryCount locks it and then calls getDatabase, which locks
     * it again, and this works because JVM monitors are reentrant.
     */
    private val lock = Any()
    private var database: SQLiteDatabase? = null
    /**
     * The config id the current handle was opened for; a different id makes getDatabase reopen.
     */
    private var openedKey: String? = null

    internal fun getDatabase(): SQLiteDatabase = synchronized(lock) {
        // The provider must return a CachedFileEntry; any other value, null included, makes this
        // cast throw.
        val config = configProvider() as CachedFileEntry
        // The existing handle is reused only while its id matches; otherwise the code falls
        // through to close and reopen.
        database?.let { if (openedKey == config.id) return it }

        // Errors while closing the old handle are ignored so the reopen still proceeds. database
        // is cleared first, so a failed open below leaves no stale handle and the next call tries
        // again.
        runCatching { database?.close() }
        database = null

        System.loadLibrary("sqlcipher")
        val file = config.file
        val db = if (file == null) {
            // No file configured, so the store lives in memory.
            SQLiteDatabase.create(null).also(::createSchema)
        } else {
            // With no backup file configured, the file itself may still be a plaintext store, so
            // it is encrypted before it is opened.
            if (config.backupFile == null) {
                // Encrypt a plaintext store in place and remove leftover scratch files.
                if (file.exists() && SecureFiles.isPlaintextDatabase(file)) {
                    migrateToEncrypted(config.key, file)
                }
                // listFiles returns null when the directory cannot be listed, and then nothing is
                // deleted.
                context.filesDir.listFiles(BackupFileFilter(3))?.forEach { stale ->
                    stale.delete()
                }
            }

            val key = config.key
            // createSchema runs on every open; its IF NOT EXISTS clauses leave an existing store's
            // tables as they are.
            val opened = try {
                SQLiteDatabase.openOrCreateDatabase(file, key, null, null).apply { createSchema(this) }
            } catch (error: Exception) {
                // An unreadable store is replaced with an empty one.
                Log.e("VectorDatabase", "Vector database unreadable, starting a new one", error)
                // If this second open also fails, its exception leaves getDatabase and database
                // stays null.
                file.delete()
                SecureFiles.deleteSecurely(file)
                SQLiteDatabase.openOrCreateDatabase(file, key, null, null).apply { createSchema(this) }
            }
            // config.tag serves as the key of the backup file whose rows are copied into the newly
            // opened store.
            config.backupFile?.let { migrateLegacyRows(it, config.tag.orEmpty(), opened) }
            opened
        }
        // The handle and its id are recorded only after every step above has succeeded.
        database = db
        openedKey = config.id
        return db
    }

    /** How many message embeddings (memories) the store holds, read once per collection. */
    val memoryCount: kotlinx.coroutines.flow.Flow<Int> = kotlinx.coroutines.flow.flow {
        // A cold flow, so each collection runs a fresh query on the IO dispatcher; an empty cursor
        // yields 0.
        emit(withContext(Dispatchers.IO) {
            synchronized(lock) { getDatabase().rawQuery("SELECT COUNT(*) FROM message_embeddings", null).use { if (it.moveToFirst()) it.getInt(0) else 0 } }
        })
    }

    /** Deletes every stored message embedding of the current store (LocalDataResetter's wipe). */
    suspend fun clearAllEmbeddings() {
        withContext(Dispatchers.IO) {
            synchronized(lock) { getDatabase().delete("message_embeddings", null, null) }
        }
    }

    /** Deletes the stored embeddings of one conversation (chat2.ConversationRepository's delete); returns the rows removed. */
    fun deleteConversation(conversationId: String): Int =
        synchronized(lock) { getDatabase().delete("message_embeddings", "conversation_id = ?", arrayOf(conversationId)) }

    /**
     * Copies the embeddings from [old] into [keyed], then deletes [old].
     */
    private fun migrateLegacyRows(old: File, key: String, keyed: SQLiteDatabase) {
        // A missing backup file is left alone: nothing is copied and nothing is deleted.
        if (!old.exists()) return
        try {
            // A plaintext backup is first encrypted with the same key. That step deletes the file
            // when it fails, hence the second existence check.
            if (SecureFiles.isPlaintextDatabase(old)) migrateToEncrypted(key, old)
            if (old.exists()) {
                val legacy = SQLiteDatabase.openOrCreateDatabase(old, key, null, null)
                try {
                    // All rows go in one transaction. If any read or insert throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls the copy back,
                    // so no partial copy remains.
                    keyed.beginTransaction()
                    try {
                        // Rows are read oldest first by timestamp and inserted in that order.
                        legacy.rawQuery(
                            "SELECT message_id, conversation_id, content, role, timestamp, motion_state, embedding FROM message_embeddings ORDER BY timestamp ASC",
                            emptyArray()
                        ).use { cursor ->
                            while (cursor.moveToNext()) {
                                val row = EmbeddingData(
                                    cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                                    cursor.getString(3), cursor.getLong(4), cursor.getString(5),
                                    cursor.getBlob(6)
                                )
                                insertRow(keyed, row)
                            }
                        }
                        keyed.setTransactionSuccessful()
                    } finally {
                        keyed.endTransaction()
                    }
                } finally {
                    legacy.close()
                }
            }
        } catch (error: Exception) {
            // Failures are only logged; the store that getDatabase opened stays open, without the
            // copied rows.
            Log.w("VectorDatabase", "Earlier embeddings did not move into the keyed store", error)
        }
        // The old file is removed whether or not the rows moved.
        old.delete()
        SecureFiles.deleteSecurely(old)
    }

    /**
     * Decrypts `ENC:`-prefixed legacy text; returns null when it no longer decrypts.
     */
    private fun decryptText(text: String?): String? {
        // Null, and text without the prefix, pass through unchanged; for example "hello" returns
        // "hello".
        if (text == null || !text.startsWith("ENC:")) return text
        return try {
            // substring(4) drops exactly the four characters "ENC:"; the rest must be unwrapped
            // Base64, which is decrypted and read as UTF-8.
            val payload = Base64.decode(text.substring(4), Base64.NO_WRAP)
            cipher.decrypt(payload).toString(Charsets.UTF_8)
        } catch (error: Exception) {
            Log.w("VectorDatabase", "Dropping a legacy row whose text no longer decrypts", error)
            // Callers skip the whole row when this returns null.
            null
        }
    }

    /**
     * The encrypted store is built beside the original, and the plaintext is
     * destroyed only once its replacement is complete.
     */
    private fun migrateToEncrypted(key: String, old: File) {
        // For a file named vec.db the scratch store is vec.db.sqlcipher_tmp; a leftover from an
        // earlier run is deleted first.
        val scratch = File(old.parent, "${old.name}.sqlcipher_tmp").also { it.delete() }
        try {
            // Every row is read into memory, and readLegacyRows closes its handles before the
            // encrypted copy is written.
            val rows = readLegacyRows(old)
            SQLiteDatabase.openOrCreateDatabase(scratch, key, null, null).apply {
                try {
                    createSchema(this)
                    beginTransaction()
                    try {
                        for (row in rows) insertRow(this, row)
                        setTransactionSuccessful()
                    } finally {
                        endTransaction()
                    }
                } finally {
                    close()
                }
            }
            // The plaintext is removed only after the scratch store is filled and closed. A failed
            // check throws IllegalStateException, which the catch below handles.
            check(old.delete()) { "could not delete the plaintext store" }
            SecureFiles.deleteSecurely(old)
            check(scratch.renameTo(old)) { "could not move the encrypted store into place" }
        } catch (error: Throwable) {
            // Catching Throwable also covers errors from the native reads and from the check
            // calls; in every failure case the scratch and plaintext files are deleted.
            Log.e("VectorDatabase", "Vector store migration failed, deleting the plaintext file", error)
            scratch.delete()
            // The plaintext copy is removed even when the migration fails.
            old.delete()
            SecureFiles.deleteSecurely(old)
        }
    }

    /**
     * Reads the plaintext store for the migration into the encrypted store,
     * without modifying [old]. A table that does not exist yields no rows.
     */
    private fun readLegacyRows(old: File): ArrayList<EmbeddingData> {
        val rows = ArrayList<EmbeddingData>()
        // The platform driver opens the file read-only. hasVector is computed inside use, so this
        // handle is closed before readVectorRows opens the file natively.
        val hasVector = android.database.sqlite.SQLiteDatabase.openDatabase(
            old.path, null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY
        ).use { legacy ->
            val hasBase = legacy.rawQuery(
                "SELECT 1 FROM sqlite_master WHERE name = ?",
                arrayOf("message_embeddings")
            ).use { it.moveToFirst() }
            if (hasBase) {
                legacy.rawQuery(
                    "SELECT message_id, conversation_id, content, role, timestamp, motion_state, embedding FROM message_embeddings",
                    null
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        // A row whose content fails to decrypt is dropped. Null conversation_id
                        // and role become empty strings, while motion_state may stay null.
                        val content = decryptText(cursor.getString(2)) ?: continue
                        rows.add(
                            EmbeddingData(
                                cursor.getLong(0),
                                cursor.getString(1).orEmpty(), content,
                                cursor.getString(3).orEmpty(), cursor.getLong(4),
                                cursor.getString(5), cursor.getBlob(6)
                            )
                        )
                    }
                }
            }
            legacy.rawQuery(
                "SELECT 1 FROM sqlite_master WHERE name = ?",
                arrayOf("vec_embeddings")
            ).use { it.moveToFirst() }
        }
        // Rows from the two tables are concatenated, base-table rows first.
        if (hasVector) rows += readVectorRows(old)
        return rows
    }

    /**
     * Reads the `vec_embeddings` vec0 table through the native [SQLiteVec] library,
     * since the stock [android.database.sqlite.SQLiteDatabase] driver has no `vec0` module.
     */
    private fun readVectorRows(old: File): ArrayList<EmbeddingData> {
        val handle = SQLiteVec.openDatabase(old.absolutePath)
        // The native open returns 0 on failure; check turns that into an IllegalStateException,
        // which reaches migrateToEncrypted's catch.
        check(handle != 0L) { "native library could not open the legacy store" }
        try {
            val rows = ArrayList<EmbeddingData>()
            // vec_to_json renders each stored vector as JSON text so that it can be parsed below.
            // A null result fails the whole read.
            val records = SQLiteVec.query(
                handle,
                "SELECT message_id, conversation_id, content, role, timestamp, motion_state, vec_to_json(embedding) " +
                    "FROM vec_embeddings"
            ) ?: error("legacy vec0 query failed")
            for (row in records) {
                val content = decryptText(row[2]) ?: continue
                // Rows whose vector does not parse or is not 384 values long are skipped.
                val vector = row[6]?.let { json ->
                    try {
                        JSONArray(json).let { items -> FloatArray(items.length()) { i -> items.getDouble(i).toFloat() } }
                    } catch (error: Exception) {
                        null
                    }
                } ?: continue
                if (vector.size != 384) continue

                // Each float becomes four little-endian bytes, so a 384-value vector gives a
                // 1536-byte blob, which is stored as embeddingBlob.
                val buffer = ByteBuffer.allocate(vector.size * 4).order(ByteOrder.LITTLE_ENDIAN)
                vector.forEach(buffer::putFloat)
                rows.add(
                    EmbeddingData(
                        messageId = row[0].toLong(),
                        conversationId = row[1].orEmpty(),
                        content = content,
                        role = row[3].orEmpty(),
                        timestamp = row[4].toLong(),
                        motionState = row[5],
                        embeddingBlob = buffer.array()
                    )
                )
            }
            return rows
        } finally {
            // The native handle is closed even when parsing throws.
            SQLiteVec.closeDatabase(handle)
        }
    }

    companion object {
        /**
         * The store work RunCoroutine and RunAndCatchCoroutine run off the main thread when the chat
         * store's version changes (TaskCollector mode 16): opens, or reopens for a new key, the handle.
         */
        @JvmStatic
        fun runTask(database: VectorDatabase): SQLiteDatabase = database.getDatabase()

        /**
         * Every statement uses IF NOT EXISTS, so this can run on each open and on new scratch
         * stores without error.
         */
        private fun createSchema(database: SQLiteDatabase) {
            database.execSQL("""
            CREATE TABLE IF NOT EXISTS message_embeddings (
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                message_id INTEGER NOT NULL,
                conversation_id TEXT NOT NULL,
                content TEXT NOT NULL,
                role TEXT NOT NULL,
                timestamp INTEGER NOT NULL,
                motion_state TEXT,
                embedding BLOB NOT NULL
            )
        """)
            // The conversation_id index serves deleteConversation's filtered delete.
            database.execSQL("CREATE INDEX IF NOT EXISTS idx_conversation_id ON message_embeddings(conversation_id)")
            database.execSQL("CREATE INDEX IF NOT EXISTS idx_timestamp ON message_embeddings(timestamp DESC)")
            database.execSQL("CREATE INDEX IF NOT EXISTS idx_message_id ON message_embeddings(message_id)")
        }

        /**
         * The seven values are bound by position in column order. A null motionState is written as
         * an empty string, although the column allows NULL.
         */
        private fun insertRow(database: SQLiteDatabase, row: EmbeddingData) {
            // The embedding blob is written through unchanged.
            database.execSQL(
                "INSERT OR REPLACE INTO message_embeddings (message_id, conversation_id, content, role, timestamp, motion_state, embedding) VALUES (?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any?>(
                    row.messageId, row.conversationId, row.content, row.role,
                    row.timestamp, row.motionState.orEmpty(), row.embeddingBlob
                )
            )
        }
    }
}
