/*
 * Pairs a ticket with a code, both required non-null strings.
 */
package com.ixrovio.rai.data.models

data class SecondFactorRequest(
    val ticket: String,
    val code: String
)
