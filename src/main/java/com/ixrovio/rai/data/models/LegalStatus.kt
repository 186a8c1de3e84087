/*
 * Holds legal acceptance state with empty or false defaults, plus maps of current and accepted
 * documents and companion constants.
 */
package com.ixrovio.rai.data.models

data class LegalStatus(
    val needsAcceptance: List<String> = emptyList(),
    val blocked: Boolean = false,
    val current: Map<String, LegalDocSummary> = emptyMap(),
    val accepted: Map<String, LegalAccepted> = emptyMap(),
    val raiFreeAcknowledgedAt: String? = null,
) {
    companion object {
        /**
         * The keys of TITLES match these four kinds, so each listed kind has a title.
         */
        val KINDS = listOf("TERMS", "EULA", "USAGE", "PRIVACY")

        val TITLES = mapOf(
            "TERMS"   to "Terms of Service",
            "EULA"    to "End User License Agreement",
            "USAGE"   to "Usage Policy",
            "PRIVACY" to "Privacy Policy",
        )

        /**
         * LegalAcceptRequest takes this as its default surface.
         */
        const val SURFACE = "android_assistant"
    }
}
