/*
 * Keeps email embedding vectors in an SQLCipher table and finds emails similar to a query vector
 * by brute-force cosine similarity. storeEmbedding writes each vector as little-endian 4-byte
 * floats and searchSimilar reads it back the same way. emailCount, searchSimilar and
 * storeEmbedding first call initialize when the initialized flag is false, and every query goes
 * through the nullable database handle. The internal JvmField members can be reached by helper
 * classes such as EmailVectorDbInitializer and ClearEmailEmbeddings, which receive this instance.
 */
package app.chat

import android.content.Context
import android.util.Log
import app.security.SecureAuthStore
import com.ixrovio.rai.data.local.entity.EmailEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.zetetic.database.sqlcipher.SQLiteDatabase
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sqrt

class VectorEmailDatabase(
    @JvmField internal val context: Context,
    @JvmField internal val authTokenManager: SecureAuthStore
) {

    /**
     * Stays null until it is opened; every call uses ?., so a null handle makes writes do nothing,
     * counts return 0 and searches return an empty list.
     */
    @JvmField internal var database: net.zetetic.database.sqlcipher.SQLiteDatabase? = null
    @JvmField internal val lock = Any()
    @JvmField internal var initialized = false

    /** How many emails have an embedding (are indexed), read once per collection. */
    val emailCount: kotlinx.coroutines.flow.Flow<Int> = kotlinx.coroutines.flow.flow {
        emit(withContext(Dispatchers.IO) {
            if (!initialized) initialize()
            database?.rawQuery("SELECT COUNT(*) FROM email_embeddings", null)?.use { if (it.moveToFirst()) it.getInt(0) else 0 } ?: 0
        })
    }

    // ---- Searching emails ----

    suspend fun searchSimilar(
        queryEmbedding: FloatArray,
        topK: Int,
        threshold: Float
    ): List<SimilarEmail> =
        withContext(Dispatchers.IO) {
            if (!initialized) {
                initialize()
            }

            val results = mutableListOf<Pair<SimilarEmail, Float>>()

            try {
                // Only the 500 newest rows by date_epoch are scored, so older emails are never
                // returned however similar they are.
                val cursor = database?.rawQuery(
                    """
                SELECT email_id, from_address, subject, snippet, date_epoch, embedding
                FROM email_embeddings
                ORDER BY date_epoch DESC
                LIMIT 500
            """,
                    emptyArray<String>()
                )

                cursor?.use {
                    while (it.moveToNext()) {
                        val emailId = it.getString(0)
                        val from = it.getString(1)
                        val subject = it.getString(2)
                        val snippet = it.getString(3)
                        val dateEpoch = it.getLong(4)
                        val embeddingBytes = it.getBlob(5)

                        // Convert BLOB back to FloatArray
                        val byteBuffer = ByteBuffer.wrap(embeddingBytes)
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                        // Four bytes per float: a 1536-byte blob yields 384 floats, and trailing
                        // bytes short of four are ignored.
                        val floatArray = FloatArray(embeddingBytes.size / 4)
                        for (i in floatArray.indices) {
                            floatArray[i] = byteBuffer.float
                        }

                        // Calculate cosine similarity
                        val similarity = cosineSimilarity(queryEmbedding, floatArray)

                        // The threshold is inclusive and is applied before ranking, so fewer than
                        // topK results may come back.
                        if (similarity >= threshold) {
                            val email = SimilarEmail(
                                emailId = emailId,
                                fromAddress = from,
                                subject = subject,
                                snippet = snippet,
                                dateEpoch = dateEpoch,
                                similarity = similarity
                            )
                            results.add(Pair(email, similarity))
                        }
                    }
                }

                // Sort by similarity descending and take topK
                results.sortedWith(compareByDescending { it.second })
                    .take(topK)
                    .map { it.first }

            } catch (e: Exception) {
                Log.e("VectorEmailDatabase", "Error searching for similar emails", e)
                emptyList()
            }
        }

    /** Deletes every stored email embedding; ClearEmailEmbeddings is the body. */
    suspend fun clearAll() {
        ClearEmailEmbeddings(this).clear()
    }

    // ---- helpers ----

    /** Opens the store and creates its tables, once; EmailVectorDbInitializer is the body. */
    @Suppress("UNCHECKED_CAST")
    internal suspend fun initialize(): Unit =
        withContext(Dispatchers.IO, EmailVectorDbInitializer(this, null) as suspend CoroutineScope.() -> Unit)

    /**
     * IF NOT EXISTS makes repeated calls harmless; the date_epoch DESC index matches the ordering
     * searchSimilar uses.
     */
    @JvmName("createTables")
    internal fun createTables() {
        database?.execSQL(
            """
            CREATE TABLE IF NOT EXISTS email_embeddings (
                email_id TEXT PRIMARY KEY,
                from_address TEXT NOT NULL,
                subject TEXT NOT NULL,
                snippet TEXT NOT NULL,
                date_epoch INTEGER NOT NULL,
                embedding BLOB NOT NULL
            )
        """
        )

        database?.execSQL(
            """
            CREATE INDEX IF NOT EXISTS idx_from_address
            ON email_embeddings(from_address)
        """
        )

        database?.execSQL(
            """
            CREATE INDEX IF NOT EXISTS idx_date_epoch
            ON email_embeddings(date_epoch DESC)
        """
        )
    }

    suspend fun storeEmbedding(email: EmailEntity, embedding: FloatArray): Unit =
        withContext(Dispatchers.IO) {
            if (!initialized) {
                initialize()
            }

            try {
                // Four bytes per value, so a 384-value embedding becomes a 1536-byte blob.
                val byteBuffer = ByteBuffer.allocate(embedding.size * 4)
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                embedding.forEach { byteBuffer.putFloat(it) }
                val embeddingBytes = byteBuffer.array()

                // email_id is the primary key, so storing the same email again replaces its row
                // and embedding.
                database?.execSQL(
                    """
                INSERT OR REPLACE INTO email_embeddings
                (email_id, from_address, subject, snippet, date_epoch, embedding)
                VALUES (?, ?, ?, ?, ?, ?)
            """,
                    arrayOf(
                        email.id,
                        email.fromAddress,
                        email.subject,
                        email.snippet,
                        email.dateEpoch,
                        embeddingBytes
                    )
                )

                Log.d("VectorEmailDatabase", "Stored embedding for email")
            } catch (e: Exception) {
                Log.e("VectorEmailDatabase", "Failed to store email embedding", e)
            }
        }

    private fun cosineSimilarity(a: FloatArray, b: FloatArray): Float {
        // A length mismatch scores 0, which keeps the row out whenever the threshold is above 0.
        if (a.size != b.size) {
            Log.e("VectorEmailDatabase", "Embedding dimension mismatch: ${a.size} vs ${b.size}")
            return 0f
        }

        var dotProduct = 0f
        var normA = 0f
        var normB = 0f

        // Example: a = [1, 0] and b = [1, 1] give a dot product of 1 and norms of 1 and about
        // 1.414, so the similarity is about 0.707.
        for (i in a.indices) {
            dotProduct += a[i] * b[i]
            normA += a[i] * a[i]
            normB += b[i] * b[i]
        }

        // A zero vector on either side gives 0 instead of the NaN that 0/0 would produce.
        return when (val denominator = sqrt(normA) * sqrt(normB)) {
            0f -> 0f
            else -> dotProduct / denominator
        }
    }
}
