/*
 * Holds a user's profile, where only id and email are required; name is nullable and every other
 * field defaults to null when absent.
 */
package com.ixrovio.rai.data.models

data class UserProfileResponse(
    val id: String,
    val email: String,
    val name: String?,
    val role: String? = null,
    val plan: String? = null,
    val apiKey: String? = null,
    val planLimits: PlanLimits? = null,
    val usage: UsageInfo? = null,
    val stats: StatsInfo? = null,
    val createdAt: String? = null,
    val lastSeen: String? = null,
    val eulaAcceptedAt: String? = null,
    val legal: LegalStatus? = null
)
