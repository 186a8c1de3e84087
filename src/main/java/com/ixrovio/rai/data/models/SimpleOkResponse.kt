/*
 * Loose reply shape in which success, ok and deleted are all optional, defaulting to null.
 */
package com.ixrovio.rai.data.models

data class SimpleOkResponse(
    val success: Boolean? = null,
    val ok: Boolean? = null,
    val deleted: Int? = null,
)
