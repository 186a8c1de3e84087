package com.ixrovio.rai.data.models

/**
 * The map is keyed by AiProvider wire names, and a null map makes claudeAvailable false.
 */
data class ProvidersResponse(
    val providers: Map<String, ProviderStatus>? = null,
) {
    /** True when the Anthropic provider is listed and reported as available. */
    val claudeAvailable: Boolean
        get() = providers?.get(AiProvider.ANTHROPIC.wire)?.available == true
}
