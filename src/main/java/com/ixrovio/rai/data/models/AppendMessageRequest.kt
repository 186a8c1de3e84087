package com.ixrovio.rai.data.models

/**
 * Request body for appending a message.
 */
data class AppendMessageRequest(
    val role: String,
    val content: String,
    val model: String? = null
)
