/*
 * Gson-mapped daily session and minute quotas, with helpers that derive whether a session may
 * start and how much quota remains.
 */
package com.ixrovio.rai.data.models

import com.google.gson.annotations.SerializedName

data class VoiceLimitsResponse(
    @SerializedName("dailySessionsUsed") val dailySessionsUsed: Int,
    @SerializedName("dailySessionsLimit") val dailySessionsLimit: Int,
    @SerializedName("dailyMinutesUsed") val dailyMinutesUsed: Int,
    @SerializedName("dailyMinutesLimit") val dailyMinutesLimit: Int,
    @SerializedName("maxSessionMinutes") val maxSessionMinutes: Int,
    @SerializedName("hasActiveSession") val hasActiveSession: Boolean,
    @SerializedName("activeSessionMinutesUsed") val activeSessionMinutesUsed: Int
) {
    // -1 means unlimited
    fun canStartSession(): Boolean =
        dailySessionsLimit == -1 || (dailySessionsUsed < dailySessionsLimit && !hasActiveSession)

    /**
     * Unlimited minutes become Int.MAX_VALUE; otherwise the difference is clamped at zero, so a
     * limit of 30 with 45 used gives 0, not -15.
     */
    fun remainingMinutes(): Int =
        if (dailyMinutesLimit == -1) Int.MAX_VALUE
        else (dailyMinutesLimit - dailyMinutesUsed).coerceAtLeast(0)

    /**
     * Same rule for sessions: a limit of 5 with 2 used gives 3, and any overuse gives 0.
     */
    fun remainingSessions(): Int =
        if (dailySessionsLimit == -1) Int.MAX_VALUE
        else (dailySessionsLimit - dailySessionsUsed).coerceAtLeast(0)
}
