/*
 * Holds request and token counts, each paired with its limit.
 */
package com.ixrovio.rai.data.models

data class UsageInfo(
    val requestsUsed: Int,
    val requestsLimit: Int,
    val tokensUsed: Int,
    val tokensLimit: Int
)
