/*
 * One listed share: only id is required, other fields default to null and views to zero.
 */
package com.ixrovio.rai.data.models

data class ShareListItem(
    val id: String,
    val labelEnc: String? = null,
    val createdAt: String? = null,
    val expiresAt: String? = null,
    val views: Int = 0,
    val lastViewedAt: String? = null,
)
