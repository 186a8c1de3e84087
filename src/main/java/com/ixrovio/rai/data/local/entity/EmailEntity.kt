/*
 * Room row for one email in the "emails" table, with optional summary, urgency, tags, labels and
 * embedding fields. Identity rests on the primary key alone, so sets and comparisons treat rows
 * sharing an id as one email.
 */
package com.ixrovio.rai.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "emails")
data class EmailEntity(
    @PrimaryKey val id: String,
    val threadId: String,
    val fromAddress: String,
    val subject: String,
    val dateEpoch: Long,
    val snippet: String,
    val bodyHash: String?,
    val summary: String?,
    val urgency: Double?,
    val tags: String?,
    val labels: String?,
    val isUnread: Boolean,
    val isStarred: Boolean,
    val insertedAt: Long,
    val updatedAt: Long,
    val embedding: ByteArray?
) {
    /**
     * Only id is compared, so two rows with the same id but different read state or embedding are
     * equal, and the embedding bytes never take part.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as EmailEntity
        return id == other.id
    }

    /**
     * Hashing id alone keeps this consistent with equals.
     */
    override fun hashCode(): Int = id.hashCode()

    // Returns a copy marked as read with the given update timestamp; everything else is kept.
    companion object {
        fun copyAsRead(entity: EmailEntity, updatedAt: Long): EmailEntity {
            return entity.copy(
                isUnread = false,
                isStarred = entity.isStarred,
                updatedAt = updatedAt
            )
        }
    }
}
