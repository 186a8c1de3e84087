package com.ixrovio.rai.data.models

/**
 * Image URL wrapper
 */
data class ImageUrl(
    val url: String
)
