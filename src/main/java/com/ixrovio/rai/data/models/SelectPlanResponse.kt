/*
 * Reports a required success flag and plan, both read by Gson key.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class SelectPlanResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("plan")
    val plan: String
)
