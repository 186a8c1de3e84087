/*
 * Deletes every row of email_embeddings, first initializing the store on the IO dispatcher if
 * needed, and returns how many rows were removed.
 */
package app.chat

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearEmailEmbeddings(private val store: VectorEmailDatabase) {
    suspend fun clear(): Int {
        if (!store.initialized) {
            withContext(Dispatchers.IO) {
                store.initialize()
            }
        }
        return try {
            // A null database counts as 0 deleted; a failing delete is logged and rethrown.
            val deleted = store.database?.delete("email_embeddings", null, null) ?: 0
            Log.d("VectorEmailDatabase", "Cleared all email embeddings")
            deleted
        } catch (e: Exception) {
            Log.e("VectorEmailDatabase", "Error clearing email embeddings", e)
            throw e
        }
    }

}
