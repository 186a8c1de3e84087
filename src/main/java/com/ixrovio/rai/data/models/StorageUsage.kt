package com.ixrovio.rai.data.models

/** Storage usage breakdown in bytes and item counts. */
data class StorageUsage(
    val messagesBytes: Long = 0L,
    val messages: Long = 0L,
    val conversations: Long = 0L,
    val projectsBytes: Long = 0L,
    val projects: Long = 0L,
    val memoryBytes: Long = 0L,
    val totalBytes: Long = 0L,
    val limitBytes: Long = -1L,
)
