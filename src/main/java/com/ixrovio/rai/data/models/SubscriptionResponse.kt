package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

// ── Subscription ──

data class SubscriptionResponse(
    @SerializedName("plan") val plan: String,
    @SerializedName("status") val status: String,
    @SerializedName("isActive") val isActive: Boolean,
    @SerializedName("renewsAt") val renewsAt: String?,
    @SerializedName("cancelAtPeriodEnd") val cancelAtPeriodEnd: Boolean,
    @SerializedName("hasSubscription") val hasSubscription: Boolean,
    @SerializedName("tokensUsed") val tokensUsed: Long = 0,
    @SerializedName("tokensLimit") val tokensLimit: Long = 10_000_000,
    @SerializedName("voiceMinutesUsed") val voiceMinutesUsed: Int? = null,
    @SerializedName("voiceMinutesLimit") val voiceMinutesLimit: Int? = null,
    @SerializedName("voiceSessionsUsed") val voiceSessionsUsed: Int? = null,
    @SerializedName("voiceSessionsLimit") val voiceSessionsLimit: Int? = null,
    @SerializedName("scheduledPlan") val scheduledPlan: String? = null,
    @SerializedName("scheduledChangeAt") val scheduledChangeAt: String? = null,
)
