/*
 * Room entity for the notif_events table. The unique index on key means no two rows can share a
 * key, even when their id values differ. The other indices cover time-ordered lookups by postedAt
 * alone, by package with postedAt, by disposition with postedAt, and by contentExpiresAt. The
 * nullable columns hold parts of a notification that may be absent, and the action and feedback
 * fields that have not been filled in yet.
 */
package com.ixrovio.rai.notifications.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One notification as recorded by triage, with its disposition and any
 * later action or feedback.
 */
@Entity(
    tableName = "notif_events",
    indices = [
        Index("key", unique = true),
        Index("postedAt"),
        Index("packageName", "postedAt"),
        Index("disposition", "postedAt"),
        Index("contentExpiresAt"),
    ],
)
/**
 * id is the primary key, while key is checked by its own unique index, so an insert can conflict
 * on either column.
 */
data class NotifEventEntity(
    @PrimaryKey val id: String,
    val key: String,
    val packageName: String,
    val appLabel: String,
    val channelId: String?,
    val postedAt: Long,
    val title: String?,
    val text: String?,
    val subText: String?,
    val conversationId: String?,
    val senderName: String?,
    val category: String?,
    val importance: Int,
    val score: Float,
    val disposition: String,
    val passReason: String?,
    val actionsJson: String,
    val reportId: String?,
    val actedAt: Long?,
    val actedAction: String?,
    val feedback: String?,
    val contentExpiresAt: Long,
)
