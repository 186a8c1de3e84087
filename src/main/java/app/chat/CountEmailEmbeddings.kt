/*
 * Counts the rows of email_embeddings, first initializing the store on the IO dispatcher if it is
 * not yet initialized.
 */
package app.chat

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CountEmailEmbeddings(private val store: VectorEmailDatabase) {
    suspend fun count(): Int {
        if (!store.initialized) {
            withContext(Dispatchers.IO) {
                store.initialize()
            }
        }
        // Stays 0 when the database is null, the cursor is empty or the query throws; errors are
        // logged, not rethrown.
        var count = 0
        try {
            store.database?.rawQuery("SELECT COUNT(*) FROM email_embeddings", emptyArray<String>())?.use { cursor ->
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0)
                }
            }
        } catch (e: Exception) {
            Log.e("VectorEmailDatabase", "Error getting embedding count", e)
        }
        return count
    }

}
