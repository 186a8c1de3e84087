package com.ixrovio.rai.data.models

import androidx.room.PrimaryKey

/**
 * One local chat message (table messages). content may be an "mm1:" multipart envelope;
 * citations and attachments are JSON; cloudId is "local" for a message that is never synced.
 */
data class MessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val role: String,
    val content: String,
    val timestamp: Long = System.currentTimeMillis(),
    val conversationId: String,
    val embedding: ByteArray? = null,
    val motionState: String? = null,
    val rating: String? = null,
    val cloudId: String? = null,
    val citations: String? = null,
    val attachments: String? = null,
)
