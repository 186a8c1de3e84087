package com.ixrovio.rai.data.models

import androidx.room.PrimaryKey

/**
 * One local conversation (table conversations). The cloud fields are set once it is synced;
 * archivedAt is null while it is not archived, and temporary chats are deleted when left.
 */
data class ConversationEntity(
    @PrimaryKey val id: String,
    val title: String,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val messageCount: Int = 0,
    val cloudId: String? = null,
    val cloudSyncedAt: Long? = null,
    val cloudUpdatedAt: Long? = null,
    val projectId: String? = null,
    val isPinned: Boolean = false,
    val archivedAt: Long? = null,
    val temporary: Boolean = false,
)
