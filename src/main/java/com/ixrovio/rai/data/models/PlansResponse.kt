/*
 * Wraps the JSON list of plans together with one currency string shared by all of them.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class PlansResponse(
    @SerializedName("plans")    val plans: List<PlanDto>,
    @SerializedName("currency") val currency: String
)
