/*
 * Holds the ONNX environment, session and tokenizer that `embedText` reads, together with two
 * switches that shape its inputs and output.
 */
package app.embeddings

import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import com.ml.shubham0204.sentence_embeddings.HFTokenizer

/** Loaded embedding model, tokenizer and inference session. */
internal class SentenceEncoder {
    lateinit var ortEnvironment: OrtEnvironment
    lateinit var ortSession: OrtSession
    lateinit var hfTokenizer: HFTokenizer
    var useTokenTypeIds: Boolean = false
    var normalize: Boolean = false

    /**
     * The session is closed before its environment. Each lateinit field must already be set, or
     * this throws.
     */
    fun close() {
        ortSession.close()
        ortEnvironment.close()
        hfTokenizer.a()
    }
}
