/*
 * Describes a conversation whose id, title and updatedAt are required; all other fields are
 * optional, including the message list.
 */
package com.ixrovio.rai.data.models

data class CloudConversation(
    val id: String,
    val title: String,
    val createdAt: String? = null,
    val updatedAt: String,
    val source: String? = null,
    val isPinned: Boolean = false,
    val archivedAt: String? = null,
    val projectId: String? = null,
    val messages: List<CloudMessage>? = null,
)
