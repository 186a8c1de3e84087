package app.embeddings

import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import com.ml.shubham0204.sentence_embeddings.HFTokenizer

/** Loads the ONNX model at [modelPath] and the tokenizer from [tokenizerBytes] into [encoder]. */
internal class LoadModelAction(
    private val encoder: SentenceEncoder,
    private val tokenizerBytes: ByteArray,
    private val modelPath: String,
) {
    fun run() {
        val environment = OrtEnvironment.getEnvironment()
        val session = environment.createSession(modelPath, OrtSession.SessionOptions())
        encoder.ortEnvironment = environment
        encoder.ortSession = session
        encoder.hfTokenizer = HFTokenizer(tokenizerBytes)
        // embedText passes token_type_ids only to a model that declares that input.
        encoder.useTokenTypeIds = "token_type_ids" in session.inputNames
    }
}
