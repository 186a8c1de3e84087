/*
 * Encodes a list of texts into one vector each with the service's shared encoder, loading the
 * model first if needed. The mutex is held for the whole batch, and every vector goes through
 * service.finish.
 */
package app.embedding2

import android.util.Log
import app.embeddings.embedText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class EncodeBatchJob(private val service: EmbeddingService, private val texts: ArrayList<String>) {
	
	suspend fun run(): List<FloatArray> {
		if (!service.initialized) {
			withContext(Dispatchers.IO) {
				ModelInitializer(service).initialize()
			}
		}
		return try {
			val embeddings = service.mutex.withLock {
				texts.map { text ->
					val encoder = service.sentenceEncoder ?: throw IllegalStateException("Embedding model not initialized")
					withContext(Dispatchers.IO) {
						embedText(encoder, text)
					} ?: throw IllegalStateException("Embedding model not initialized")
				}
			}
			embeddings.map(service::finish)
		} catch (e: Exception) {
			Log.e("EmbeddingService", "Failed to encode batch of ${texts.size} texts", e)
			// Any failure zeroes the whole batch, giving one 384-length vector per input so
			// results still line up with the texts by index.
			List(texts.size) { FloatArray(384) { 0f } }
		}
	}
}
