/*
 * Holds a chat reply; every field is optional, including content and choices.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class ChatResponse(
    val content: String? = null,
    val role: String? = null,
    val usage: Usage? = null,
    val model: String? = null,
    @SerializedName("duration_ms") val durationMs: Long? = null,
    val choices: List<Choice>? = null,
    val citations: List<CitationDto>? = null
)
