/*
 * Encodes one text into a vector in the same way as the batch job, with its own null and length
 * checks.
 */
package app.embedding2

import android.util.Log
import app.embeddings.embedText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class EncodeTextJob(private val service: EmbeddingService, private val text: String) {
	
	suspend fun run(): FloatArray {
		if (!service.initialized) {
			withContext(Dispatchers.IO) {
				ModelInitializer(service).initialize()
			}
		}
		return try {
			val textPreview = text.take(50)
			// The encoder is read and used under the lock, so no other job uses it at the same
			// time; a missing encoder yields null.
			val embedding = service.mutex.withLock {
				val encoder = service.sentenceEncoder
				if (encoder == null) null else withContext(Dispatchers.IO) {
					embedText(encoder, text)
				}
			}
			if (embedding == null) {
				throw IllegalStateException("Embedding model not initialized")
			}
			// A length other than 384 is only logged, and the vector still goes through finish.
			if (embedding.size != 384) {
				Log.e("EmbeddingService", "⚠️ DIMENSION MISMATCH! Got ${embedding.size}D but expected 384D")
			}
			service.finish(embedding)
		} catch (e: Exception) {
			Log.e("EmbeddingService", "❌ Failed to encode text: $text", e)
			// Failures return a 384-length zero vector instead of throwing.
			FloatArray(384) { 0f }
		}
	}
}
