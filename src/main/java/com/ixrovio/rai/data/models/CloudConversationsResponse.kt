/*
 * Wraps a list of CloudConversation records under the conversations field.
 */
package com.ixrovio.rai.data.models

data class CloudConversationsResponse(
    val conversations: List<CloudConversation>,
)
