/*
 * Describes a plan with its features and pricing, and each SerializedName maps a property to the
 * JSON key of the same name.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class PlanDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String,
    @SerializedName("features") val features: List<String>,
    @SerializedName("pricing") val pricing: PlanPricing
)
