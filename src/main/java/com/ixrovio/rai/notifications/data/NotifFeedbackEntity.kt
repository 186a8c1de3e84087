package com.ixrovio.rai.notifications.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Feedback history: one row per answer, while [NotifEventEntity.feedback]
 * holds only the latest one.
 */
@Entity(
    tableName = "notif_feedback",
    indices = [Index("eventId"), Index("reportId"), Index("at")],
)
/**
 * Id 0 lets Room assign one. Event and report ids are both nullable, so a row may reference
 * either.
 */
data class NotifFeedbackEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val eventId: String?,
    val reportId: String?,
    val kind: String,
    val at: Long,
)
