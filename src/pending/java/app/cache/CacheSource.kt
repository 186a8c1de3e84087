/*
 * Holds an optional m_2 with its cache metadata and a closed flag. Both methods synchronize on the
 * instance, so once close returns, every later getSource throws.
 */
package app.cache

import app.io.ImageDefaults
import app.metadata.SourceMetadata
import app.source.CacheOwner
import m6.m_2

class CacheSource(
    private val source: m_2?,
    override val cacheEntry: SourceMetadata?
) : CacheOwner() {

    private var closed: Boolean = false

    @Synchronized
    override fun getSource(): m_2 {
        if (closed) throw IllegalStateException("closed")
        // A null source throws even while the instance is open.
        return source ?: throw NullPointerException()
    }

    @Synchronized
    override fun close() {
        closed = true
        source?.let { ImageDefaults.closeSource(it) }
    }
}
