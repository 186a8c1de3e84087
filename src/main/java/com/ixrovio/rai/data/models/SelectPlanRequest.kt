/*
 * Names one plan under the Gson key "plan", defaulting to "FREE".
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class SelectPlanRequest(
    @SerializedName("plan")
    val plan: String = "FREE"
)
