/*
 * Groups an idToken with device, referral, legal-version and EULA-consent fields in one value.
 */
package com.ixrovio.rai.data.models

/**
 * Only idToken lacks a default; surface and appVersion fall back to fixed strings.
 */
data class GoogleAuthRequest(
    val idToken: String,
    val eulaAccepted: Boolean = false,
    val deviceId: String? = null,
    val deviceName: String? = null,
    val deviceType: String? = null,
    val referralCode: String? = null,
    val surface: String = "android_assistant",
    val appVersion: String = "3.0.23",
    val legalVersions: Map<String, String>? = null,
    val oauthUserInfo: Map<String, String>? = null,
)
