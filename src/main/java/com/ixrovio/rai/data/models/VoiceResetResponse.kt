/*
 * Gson-mapped result of a voice reset, listing the names of the rooms it reports as ended.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class VoiceResetResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("endedRooms") val endedRooms: List<String>
)
