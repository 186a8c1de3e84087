/*
 * Holds an optional ok flag and seal version, both defaulting to null.
 */
package com.ixrovio.rai.data.models

data class SealKeysResponse(
    val ok: Boolean? = null,
    val sealVersion: Int? = null
)
