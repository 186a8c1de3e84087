/*
 * Maps a usage-stats JSON reply through Gson, binding snake_case keys such as stats_30_days to
 * camelCase properties.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class UsageStatsResponse(
    @SerializedName("user_id") val userId: String,
    @SerializedName("username") val username: String,
    @SerializedName("quota") val quota: QuotaInfo,
    @SerializedName("stats_30_days") val stats30Days: Stats30Days
)
