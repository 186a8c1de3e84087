/*
 * Pairs a required room name and conversation ID, serialized under identically named JSON keys.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class VoiceEndRequest(
    @SerializedName("roomName")
    val roomName: String,
    @SerializedName("conversationId")
    val conversationId: String
)
