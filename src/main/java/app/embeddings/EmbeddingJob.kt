/*
 * Turns `text` into one embedding vector. It builds [1, n] long tensors from the id, mask and,
 * optionally, token-type arrays, runs `e.ortSession` and reads output 0 as batch × tokens × dims.
 * It then averages the vectors of tokens whose mask is 1 and can scale the result to unit length.
 * Input tensors are closed in `finally` whether or not the run throws.
 */
package app.embeddings

import ai.onnxruntime.OnnxTensor
import java.nio.LongBuffer
import kotlin.math.sqrt

/** Compute a sentence embedding: tokenize, run the ONNX session, mean-pool over tokens, optionally L2-normalize. */
internal fun embedText(e: SentenceEncoder, text: String): FloatArray {
    val tokens = e.hfTokenizer.b(text)
    val inputs = buildMap<String, OnnxTensor> {
        // Each shape is [1, n]: a batch of one row whose width is the token count.
        put("input_ids", OnnxTensor.createTensor(e.ortEnvironment, LongBuffer.wrap(tokens.ids), longArrayOf(1, tokens.ids.size.toLong())))
        put("attention_mask", OnnxTensor.createTensor(e.ortEnvironment, LongBuffer.wrap(tokens.attentionMask), longArrayOf(1, tokens.attentionMask.size.toLong())))
        // Added only when `useTokenTypeIds` is set; otherwise the session gets just two inputs.
        if (e.useTokenTypeIds) put("token_type_ids", OnnxTensor.createTensor(e.ortEnvironment, LongBuffer.wrap(tokens.tokenTypeIds), longArrayOf(1, tokens.tokenTypeIds.size.toLong())))
    }
    val out = try {
        val result = e.ortSession.run(inputs)
        try {
            result[0].value as Array<Array<FloatArray>>
        } finally {
            result.close()
        }
    } finally {
        // Runs even if `run` or the cast throws, so the native input tensors are always released.
        inputs.values.forEach { it.close() }
    }
    val matrix = out[0] // tokens x dims
    // mean-pool across tokens, ignoring padding tokens (attention mask = 0)
    val sum = FloatArray(matrix[0].size) { 0f }
    var count = 0
    matrix.forEachIndexed { tokenId, hidden ->
        if (tokens.attentionMask[tokenId] == 1L) {
            count++
            hidden.forEachIndexed { i, v -> sum[i] += v }
        }
    }
    // Keeps a zero count from dividing by zero; with no masked-in tokens the sums stay 0, so the
    // result is all zeros. With count 3 and sum [3, 6], the embedding is [1, 2].
    val divisor = count.coerceAtLeast(1)
    var embedding = sum.map { it / divisor }.toFloatArray()
    if (e.normalize) {
        // This is the Euclidean length; for [3, 4] the norm is 5, giving [0.6, 0.8].
        val norm = sqrt(embedding.sumOf { it.toDouble() * it.toDouble() }).toFloat()
        embedding = embedding.map { it / norm }.toFloatArray()
    }
    return embedding
}
