/*
 * Carries a checkout request with required plan and interval strings and a mobile flag that
 * defaults to true.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class CheckoutRequest(
    @SerializedName("plan") val plan: String,
    @SerializedName("interval") val interval: String,
    @SerializedName("mobile") val mobile: Boolean = true
)
