/*
 * Embeds one email and stores the vector, setting isIndexing while it runs.
 */
package app.embedding2

import android.util.Log
import com.ixrovio.rai.data.local.entity.EmailEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StoreEmailEmbeddingJob(private val service: EmailEmbeddingService, private val entity: EmailEntity) {
	suspend fun run(): Int {
		service.isIndexing.value = true
		return try {
			val embeddingText = service.buildText(entity)
			val vector = withContext(Dispatchers.IO) {
				// A failed encoding returns zeros rather than throwing, and those zeros are then
				// stored.
				EncodeTextJob(service.embeddingService, embeddingText).run()
			}
			withContext(Dispatchers.IO) {
				service.vectorEmailDatabase.storeEmbedding(entity, vector)
			}
			Log.d("EmailEmbeddingService", "✅ Stored embedding")
		} catch (e: Exception) {
			Log.e("EmailEmbeddingService", "Failed to process email", e)
		} finally {
			// Cleared in finally so the flag resets even when storing throws.
			service.isIndexing.value = false
		}
	}
}
