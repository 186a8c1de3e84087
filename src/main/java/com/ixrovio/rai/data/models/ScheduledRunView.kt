/*
 * Describes one run of a scheduled task: only id is required, and every other field defaults to
 * null.
 */
package com.ixrovio.rai.data.models

data class ScheduledRunView(
    val id: String,
    val createdAt: String? = null,
    val trigger: String? = null,
    val status: String? = null,
    val conversationId: String? = null,
    val error: String? = null,
)
