package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

/**
 * Quota information: monthly request and token quotas plus the daily image quota
 */
data class QuotaInfo(
    @SerializedName("requests_per_month") val requestsPerMonth: Int,
    @SerializedName("requests_used") val requestsUsed: Int,
    @SerializedName("requests_remaining") val requestsRemaining: Int,
    @SerializedName("tokens_per_month") val tokensPerMonth: Int,
    @SerializedName("tokens_used") val tokensUsed: Int,
    @SerializedName("tokens_remaining") val tokensRemaining: Int,
    // Daily image-creation quota. These fields default to 0.
    @SerializedName("image_requests_per_day") val imageRequestsPerDay: Int = 0,
    @SerializedName("image_requests_used") val imageRequestsUsed: Int = 0,
    @SerializedName("image_requests_remaining") val imageRequestsRemaining: Int = 0
)
