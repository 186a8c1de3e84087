package com.ixrovio.rai.notifications.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A notification rule matched by package, sender or keyword, with where it
 * came from and whether it has been approved.
 */
@Entity(
    tableName = "notif_rules",
    indices = [
        Index("status"),
        Index(value = ["kind", "packageName", "senderKey", "keyword"], unique = false),
    ],
)
/**
 * The composite index is not unique, so several rules may share kind, package, sender and keyword;
 * status has its own index.
 */
data class NotifRuleEntity(
    @PrimaryKey val id: String,
    val kind: String,
    val packageName: String?,
    val senderKey: String?,
    val keyword: String?,
    val action: String,
    val source: String,
    val status: String,
    val reason: String?,
    val createdAt: Long,
    val decidedAt: Long?,
    val rejectedAt: Long?,
)
