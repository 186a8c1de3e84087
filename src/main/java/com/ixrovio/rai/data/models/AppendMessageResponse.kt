package com.ixrovio.rai.data.models

/**
 * Response carrying the appended message.
 */
data class AppendMessageResponse(
    val message: CloudMessage
)
