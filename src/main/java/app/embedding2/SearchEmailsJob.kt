/*
 * Finds stored emails similar to the label text. It counts the stored embeddings, encodes the
 * label with EncodeTextJob, then asks the vector database for at most limit matches scoring at
 * least threshold.
 */
package app.embedding2

import android.util.Log
import app.chat.CountEmailEmbeddings
import app.chat.SimilarEmail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchEmailsJob(private val label: String, private val service: EmailEmbeddingService, private val limit: Int, private val threshold: Float) {
	suspend fun run(): List<SimilarEmail> {
		return try {
			val count = withContext(Dispatchers.IO) {
				CountEmailEmbeddings(service.vectorEmailDatabase).count()
			}
			// With nothing stored, it returns empty without loading or running the encoder.
			if (count == 0) {
				Log.w("EmailEmbeddingService", "⚠️ NO EMAIL EMBEDDINGS FOUND! Emails may not have been processed after sync.")
				return emptyList()
			}
			val queryEmbedding = withContext(Dispatchers.IO) {
				EncodeTextJob(service.embeddingService, label).run()
			}
			val results = withContext(Dispatchers.IO) {
				service.vectorEmailDatabase.searchSimilar(queryEmbedding, limit, threshold)
			}
			results.size
			results
		} catch (e: Exception) {
			Log.e("EmailEmbeddingService", "❌ ERROR searching emails: ${e::class.java.simpleName}: ${e.message}", e)
			// Any exception ends in an empty list, so callers cannot tell an error from no match.
			emptyList()
		}
	}
}
