/*
 * Immutable value for one message: id, role, content, creation time, and nullable model and
 * rating.
 */
package com.ixrovio.rai.data.models

data class CloudMessage(
    val id: String,
    val role: String,
    val content: String,
    val model: String?,
    val createdAt: String,
    val rating: String?,
)
