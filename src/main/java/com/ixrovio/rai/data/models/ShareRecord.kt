/*
 * Minimal share with a required id and optional createdAt and expiresAt strings.
 */
package com.ixrovio.rai.data.models

data class ShareRecord(
    val id: String,
    val createdAt: String? = null,
    val expiresAt: String? = null,
)
