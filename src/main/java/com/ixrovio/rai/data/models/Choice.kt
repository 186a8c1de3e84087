/*
 * Pairs a Message with an index and the JSON finish_reason value.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class Choice(
    val message: Message,
    val index: Int = 0,
    @SerializedName("finish_reason")
    val finishReason: String? = null
)
