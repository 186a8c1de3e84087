/*
 * Holds a citation's url and title, both optional and null by default.
 */
package com.ixrovio.rai.data.models

data class CitationDto(
    val url: String? = null,
    val title: String? = null
)
