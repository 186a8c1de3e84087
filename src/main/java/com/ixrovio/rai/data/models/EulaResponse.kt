/*
 * Holds the EULA text in content; version defaults to null when absent.
 */
package com.ixrovio.rai.data.models

data class EulaResponse(
    val content: String,
    val version: String? = null
)
