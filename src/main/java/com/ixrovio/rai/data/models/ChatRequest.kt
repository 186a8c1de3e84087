/*
 * Carries a chat request: required messages plus optional per-request settings.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class ChatRequest(
    val messages: List<Message>,
    val context: DeviceContext? = null,
    val model: String? = null,
    val temperature: Double? = null,
    val voiceMode: Boolean? = null,
    @SerializedName("webSearch") val webSearch: Boolean? = null,
    val effort: String? = null,
    val research: Boolean? = null
)
