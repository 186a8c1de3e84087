package com.ixrovio.rai.notifications.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A generated report: structured groups in [groupsJson] and an optional
 * prose [summary].
 */
@Entity(
    tableName = "notif_reports",
    indices = [Index("generatedAt")],
)
/**
 * Only generatedAt is indexed, so queries on period bounds or readAt scan the table.
 */
data class NotifReportEntity(
    @PrimaryKey val id: String,
    val periodStart: Long,
    val periodEnd: Long,
    val generatedAt: Long,
    val model: String?,
    val hadProse: Boolean,
    val summary: String?,
    val groupsJson: String,
    val heldCount: Int,
    val needsYouCount: Int,
    val readAt: Long?,
)
