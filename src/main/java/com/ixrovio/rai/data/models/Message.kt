package com.ixrovio.rai.data.models

/**
 * One chat turn sent to the relay. content is a String, or a List<ContentPart> for a turn with
 * images.
 */
data class Message(
    val role: String,
    val content: Any
)
