/*
 * Acceptance request data: kinds and deviceId default to null, and the other fields default to
 * fixed strings.
 */
package com.ixrovio.rai.data.models

data class LegalAcceptRequest(
    val kinds: List<String>? = null,
    val method: String = "reaccept",
    val surface: String = LegalStatus.SURFACE,
    val appVersion: String = "3.0.23",
    val deviceId: String? = null,
)
