/*
 * Holds request, token and average duration counts as Ints. @SerializedName lets Gson fill each
 * field from its snake_case JSON key.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class Stats30Days(
    @SerializedName("total_requests") val totalRequests: Int,
    @SerializedName("total_tokens_in") val totalTokensIn: Int,
    @SerializedName("total_tokens_out") val totalTokensOut: Int,
    @SerializedName("total_tokens") val totalTokens: Int,
    @SerializedName("avg_duration_ms") val avgDurationMs: Int,
)
