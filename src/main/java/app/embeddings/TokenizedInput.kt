/*
 * Carries three parallel per-token arrays, and its `toString` prints their contents rather than
 * array references.
 */
package app.embeddings

internal data class TokenizedInput(val ids: LongArray, val attentionMask: LongArray, val tokenTypeIds: LongArray) {
    override fun toString(): String =
        "Result(ids=${ids.contentToString()}, attentionMask=${attentionMask.contentToString()}, tokenTypeIds=${tokenTypeIds.contentToString()})"
}
