/*
 * Carries a plan's monthly and yearly prices as whole numbers read from JSON.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class PlanPricing(
    @SerializedName("monthly") val monthly: Int,
    @SerializedName("yearly")  val yearly:  Int
)
