// Stand-in for Sentence-Embeddings-Android's HFTokenizer (not served by Maven): hands on to DJL's HuggingFaceTokenizer; b() tokenizes, a() closes.
package com.ml.shubham0204.sentence_embeddings

import ai.djl.huggingface.tokenizers.HuggingFaceTokenizer
import app.embeddings.TokenizedInput
import java.io.ByteArrayInputStream

internal class HFTokenizer(tokenizerBytes: ByteArray) {
    private val tokenizer = HuggingFaceTokenizer.newInstance(ByteArrayInputStream(tokenizerBytes), emptyMap())

    fun b(text: String): TokenizedInput {
        val encoding = tokenizer.encode(text)
        return TokenizedInput(encoding.ids, encoding.attentionMask, encoding.typeIds)
    }

    fun a() = tokenizer.close()
}
