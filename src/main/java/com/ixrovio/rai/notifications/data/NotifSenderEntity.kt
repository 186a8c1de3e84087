package com.ixrovio.rai.notifications.data

/** Per-sender counters, decayed interest and the user's override. */
data class NotifSenderEntity(
    val id: String,
    val packageName: String,
    val senderKey: String,
    val displayName: String,
    val received: Int,
    val held: Int,
    val opened: Int,
    val dismissed: Int,
    val replied: Int,
    val decayedOpened: Float,
    val decayedSeen: Float,
    val override: String,
    val updatedAt: Long
)
