/*
 * Wraps a single CloudConversation under the conversation field of a response.
 */
package com.ixrovio.rai.data.models

data class CloudConversationResponse(
    val conversation: CloudConversation,
)
