/*
 * Gson-mapped request body for a voice session, where every field may be left out.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only provider has a non-null default, the wire name of VoiceProvider.DEFAULT, which is "openai".
 */
data class VoiceSessionRequest(
    @SerializedName("conversationId") val conversationId: String? = null,
    @SerializedName("roomName") val roomName: String? = null,
    @SerializedName("provider") val provider: String = VoiceProvider.DEFAULT.wire,
    @SerializedName("voice") val voice: String? = null,
    @SerializedName("model") val model: String? = null
)
