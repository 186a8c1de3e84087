/*
 * Reply shape with optional success and ok flags and an optional error string.
 */
package com.ixrovio.rai.data.models

data class SimpleStatusResponse(
    val success: Boolean? = null,
    val ok: Boolean? = null,
    val error: String? = null,
)
