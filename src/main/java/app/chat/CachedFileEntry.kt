package app.chat

import java.io.File

/**
 * Either file may be null, and so may tag.
 */
class CachedFileEntry(
    @JvmField
    val id: String,
    @JvmField
    val file: File?,
    @JvmField
    val key: String,
    @JvmField
    val backupFile: File?,
    @JvmField
    val tag: String?
)
