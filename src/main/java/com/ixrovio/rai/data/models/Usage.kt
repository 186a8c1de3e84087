/*
 * Maps the JSON snake_case prompt, completion and total token counts onto camelCase Int
 * properties.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class Usage(
    @SerializedName("prompt_tokens") val promptTokens: Int,
    @SerializedName("completion_tokens") val completionTokens: Int,
    @SerializedName("total_tokens") val totalTokens: Int,
)
