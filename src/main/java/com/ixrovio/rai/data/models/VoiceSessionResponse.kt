package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

/**
 * Voice session response from the backend.
 * Deserialized from JSON via Gson.
 */
data class VoiceSessionResponse(
    @SerializedName("token")          val token: String,
    @SerializedName("url")            val url: String,
    @SerializedName("roomName")       val roomName: String,
    @SerializedName("conversationId") val conversationId: String,
    @SerializedName("expiresIn")      val expiresIn: Int,
    @SerializedName("sessionId")      val sessionId: String? = null,
    @SerializedName("limits")         val limits: VoiceSessionLimits? = null
)
