/*
 * Gson-mapped quota figures: a per-session minute cap with its warning point, plus daily session
 * and minute usage measured against their limits.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class VoiceSessionLimits(
    @SerializedName("maxSessionMinutes") val maxSessionMinutes: Int,
    @SerializedName("warningAtMinutes") val warningAtMinutes: Int,
    @SerializedName("dailySessionsUsed") val dailySessionsUsed: Int,
    @SerializedName("dailySessionsLimit") val dailySessionsLimit: Int,
    @SerializedName("dailyMinutesUsed") val dailyMinutesUsed: Int,
    @SerializedName("dailyMinutesLimit") val dailyMinutesLimit: Int
)
