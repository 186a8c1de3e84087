package app.chat

import java.io.File

/**
 * Either file may be null, and so may hash.
 */
class CachedFileEntry(
    @JvmField
    val id: String,
    @JvmField
    val local: File?,
    @JvmField
    val key: String,
    @JvmField
    val server: File?,
    @JvmField
    val hash: String?
)
