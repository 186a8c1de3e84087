package com.ixrovio.rai.data.models

// =====================================================================
// API REQUEST / RESPONSE TYPES
// =====================================================================

data class CompleteSignupRequest(
    val email: String,
    val name: String? = null,
    val eulaAccepted: Boolean = true,
    val deviceId: String? = null,
    val deviceName: String? = null,
    val deviceType: String? = null,
    val referralCode: String? = null,
    val surface: String = "android_assistant",
    val appVersion: String = "3.0.23",
    val legalVersions: Map<String, String>? = null,
    val marketingConsent: Boolean = false,
    val oauthUserInfo: Map<String, String>? = null,
)
