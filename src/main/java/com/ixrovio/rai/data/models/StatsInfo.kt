/*
 * Bundles a request count, token count and average duration in milliseconds into one immutable
 * value with value-based equality.
 */
package com.ixrovio.rai.data.models

data class StatsInfo(val totalRequests: Int, val totalTokens: Int, val avgDurationMs: Double)
