/*
 * Carries an optional version number for a blob put reply, null by default.
 */
package com.ixrovio.rai.data.models

data class WebBlobPutResponse(
    val version: Int? = null,
)
