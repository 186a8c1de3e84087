/*
 * Holds a share URL together with a message count.
 */
package app.chat2

data class ShareLink(
    val url: String,
    val messageCount: Int
)
