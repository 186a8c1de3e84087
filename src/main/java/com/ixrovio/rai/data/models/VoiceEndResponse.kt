/*
 * Gson-mapped result of ending a voice session, echoing the room and conversation it reports on.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class VoiceEndResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("roomName") val roomName: String,
    @SerializedName("conversationId") val conversationId: String
)
