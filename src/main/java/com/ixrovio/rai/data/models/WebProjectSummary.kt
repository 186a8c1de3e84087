/*
 * Requires id and name, leaves both timestamps nullable, and defaults conversationCount to zero.
 */
package com.ixrovio.rai.data.models

data class WebProjectSummary(
    val id: String,
    val name: String,
    val updatedAt: String? = null,
    val archivedAt: String? = null,
    val conversationCount: Int = 0,
)
