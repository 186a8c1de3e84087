package app.embedding2

import android.content.Context
import app.embeddings.SentenceEncoder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlin.math.sqrt

/**
 * Sentence embeddings (all-MiniLM-L6-v2, 384 floats) with ONNX Runtime and the HF tokenizer.
 * ModelInitializer loads the model into [sentenceEncoder] on first use; EncodeTextJob and
 * EncodeBatchJob encode under [mutex] and pass each vector through [finish].
 */
class EmbeddingService(internal val context: Context) {
    @Volatile internal var initialized = false
    /** Guards the start of initialization; the first caller creates [initDeferred]. */
    internal val lock = Any()
    internal var initDeferred: CompletableDeferred<Unit>? = null
    @Volatile internal var sentenceEncoder: SentenceEncoder? = null
    /** Keeps encodes from overlapping on the one ONNX session. */
    internal val mutex = Mutex()

    /** Scales the vector to unit length, so cosine scores compare directions; a zero vector is kept. */
    internal fun finish(vector: FloatArray): FloatArray {
        val norm = sqrt(vector.sumOf { it.toDouble() * it.toDouble() }).toFloat()
        return if (norm > 0f) FloatArray(vector.size) { vector[it] / norm } else vector
    }

    /** Closes the model and tokenizer; the next encode loads them again. */
    fun release() {
        synchronized(lock) {
            val encoder = sentenceEncoder
            sentenceEncoder = null
            initialized = false
            initDeferred = null
            encoder?.close()
        }
    }
}
