package com.ixrovio.rai.data.models

/** A new cloud conversation; the title is encrypted like message content. */
data class CreateConversationRequest(
    val title: String?,
    val projectId: String? = null
)
