/*
 * Five-field value type whose fields all have defaults: allowed is false, the rest null.
 */
package com.ixrovio.rai.data.models

data class FreeModelResponse(
    val allowed: Boolean = false,
    val id: String? = null,
    val label: String? = null,
    val sub: String? = null,
    val state: String? = null,
)
