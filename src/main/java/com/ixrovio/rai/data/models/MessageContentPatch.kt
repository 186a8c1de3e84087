package com.ixrovio.rai.data.models

/** New (encrypted) content of one stored cloud message. */
data class MessageContentPatch(
    val content: String
)
