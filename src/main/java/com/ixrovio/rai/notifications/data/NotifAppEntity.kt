package com.ixrovio.rai.notifications.data

import androidx.room.PrimaryKey

/**
 * Per-app state: evidence counters, the user's explicit override, and the
 * time the app was first seen.
 */
data class NotifAppEntity(
    @PrimaryKey val packageName: String,
    val label: String,
    val appClass: String,
    val firstSeenAt: Long,
    val received: Int,
    val held: Int,
    val opened: Int,
    val dismissed: Int,
    val replied: Int,
    val decayedOpened: Float,
    val decayedSeen: Float,
    val override: String,
    val updatedAt: Long,
)
