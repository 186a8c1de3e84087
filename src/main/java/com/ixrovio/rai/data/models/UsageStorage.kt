/*
 * Pairs a used byte count with a limit, defaulting to zero used and a limit of -1.
 */
package com.ixrovio.rai.data.models

data class UsageStorage(
    val usedBytes: Long = 0,
    val limitBytes: Long = -1
)
