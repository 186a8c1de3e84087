/*
 * Holds fields read from JSON under the keys named in each SerializedName annotation: a checkout
 * url and session, plan names, timing strings and a message.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every text field defaults to null and both flags to false, so callers must check which of these
 * is actually set.
 */
data class CheckoutResponse(
    @SerializedName("url") val url: String? = null,
    @SerializedName("sessionId") val sessionId: String? = null,
    @SerializedName("upgraded") val upgraded: Boolean = false,
    @SerializedName("downgradeScheduled") val downgradeScheduled: Boolean = false,
    @SerializedName("plan") val plan: String? = null,
    @SerializedName("currentPlan") val currentPlan: String? = null,
    @SerializedName("targetPlan") val targetPlan: String? = null,
    @SerializedName("renewsAt") val renewsAt: String? = null,
    @SerializedName("effectiveAt") val effectiveAt: String? = null,
    @SerializedName("message") val message: String? = null,
)
