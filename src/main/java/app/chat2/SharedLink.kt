package app.chat2

import java.time.Instant

/**
 * A null expiresAt never counts as expired; it is parsed again on every isExpired read.
 */
data class SharedLink(
    val id: String,
    val label: String,
    val createdAt: String?,
    val expiresAt: String?,
    val views: Int
) {
    // An unparsable expiry date counts as not expired
    val isExpired: Boolean get() = expiresAt?.let { runCatching { Instant.parse(it).isBefore(Instant.now()) }.getOrDefault(false) } ?: false
}
