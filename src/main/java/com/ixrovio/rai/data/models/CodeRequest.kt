/*
 * Immutable wrapper around a single code string, compared by value.
 */
package com.ixrovio.rai.data.models

data class CodeRequest(
    val code: String,
)
