/*
 * Session check result whose four fields are all non-nullable and bound by @SerializedName to
 * same-named JSON keys.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class VerifySessionResponse(
    @SerializedName("status")
    val status: String,
    @SerializedName("paymentStatus")
    val paymentStatus: String,
    @SerializedName("plan")
    val plan: String,
    @SerializedName("success")
    val success: Boolean
)
