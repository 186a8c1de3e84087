/*
 * Renewal result whose JSON keys match the property names; only renewsAt and message may be null.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class RenewalResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("cancelAtPeriodEnd") val cancelAtPeriodEnd: Boolean,
    @SerializedName("renewsAt") val renewsAt: String?,
    @SerializedName("message") val message: String?
)
