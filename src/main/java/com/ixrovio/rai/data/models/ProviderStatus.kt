/*
 * Reports one provider's availability and optional model names, defaulting to unavailable with no
 * models.
 */
package com.ixrovio.rai.data.models

data class ProviderStatus(
    val available: Boolean = false,
    val models: List<String>? = null,
)
