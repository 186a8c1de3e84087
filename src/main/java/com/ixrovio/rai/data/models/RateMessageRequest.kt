/*
 * Request body with a nullable rating, the shape Rating.toWire returns.
 */
package com.ixrovio.rai.data.models

data class RateMessageRequest(
    val rating: String?
)
