/*
 * Referral response whose fields are all nullable and default to null.
 */
package com.ixrovio.rai.data.models

data class ReferralResponse(
    val code: String? = null,
    val link: String? = null,
    val joined: Int? = null,
    val trialDays: Int? = null,
    val trialPlan: String? = null,
)
