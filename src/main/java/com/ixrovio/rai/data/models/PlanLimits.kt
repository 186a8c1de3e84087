/*
 * Holds a plan's numeric caps on requests, tokens and daily voice minutes, plus on/off feature
 * flags.
 */
package com.ixrovio.rai.data.models

data class PlanLimits(
    val maxRequestsPerMinute:  Int,
    val maxRequestsPerMonth:   Int,
    val maxTokensPerMonth:     Int,
    val canUseRealTimeVoice:   Boolean,
    val canUseGpt4o:           Boolean,
    val canUseStreaming:        Boolean,
    val voiceMinutesPerDay:    Int,
    val priorityQueue:         Boolean
)
