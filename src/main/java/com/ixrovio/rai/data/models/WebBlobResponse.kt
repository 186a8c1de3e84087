/*
 * Carries an optional blob string with its version and updatedAt, each null by default.
 */
package com.ixrovio.rai.data.models

data class WebBlobResponse(
    val blob: String? = null,
    val version: Int? = null,
    val updatedAt: String? = null,
)
