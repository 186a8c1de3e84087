/*
 * Pairs a Long usage count, zero by default, with an optional limit, null by default.
 */
package com.ixrovio.rai.data.models

data class UsageCount(
    val used: Long = 0,
    val limit: Long? = null,
)
