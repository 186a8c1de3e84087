package com.ixrovio.rai.data.models

/**
 * Voice providers, each with its wire name, display label and supported voices.
 */
enum class VoiceProvider(val wire: String, val label: String, val voices: List<String>) {
    /**
     * Voice names must stay lowercase, because voiceOrNull lowercases its input before matching.
     */
    OPENAI(
        "openai", "OpenAI",
        listOf("alloy", "ash", "ballad", "coral", "echo", "sage", "shimmer", "verse", "marin", "cedar")
    ),
    GROK("grok", "Grok", listOf("ara", "eve", "leo", "rex", "sal"));

    /**
     * This also supplies the default provider in VoiceSessionRequest.
     */
    companion object { val DEFAULT = OPENAI }

    /** Returns the lowercased voice if this provider offers it, else null. */
    fun voiceOrNull(selected: String?): String? =
        selected?.lowercase()?.takeIf { it in voices }
}
