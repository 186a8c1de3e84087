/*
 * Fetches a model file of known size over HTTP into a part file, resuming from the bytes already
 * on disk, and can then check the file against a SHA-256 hex string. downloadUntilComplete calls
 * transfer repeatedly; each transfer opens one connection, requests only the missing tail, and
 * gives up early when throughput drops too low. Progress goes to a suspending callback as a
 * running byte count.
 */
package app.download

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

internal class ModelFileDownloader(
    private val totalSize: Long,
    private val source: String,
    private val expectedSha256: String,
) {
    suspend fun downloadUntilComplete(
        partFile: File,
        onProgress: suspend (Long) -> Unit,
    ) {
        // Only a true result from transfer ends the loop; a stall returns false and starts another
        // attempt, while exceptions from transfer propagate out.
        while (true) {
            if (transfer(partFile, onProgress)) {
                return
            }
            partFile.length()
        }
    }

    // Downloads into the part file, resuming from its current length; returns false when the
    // transfer stalls so the caller retries with a fresh connection.
    private suspend fun transfer(
        partFile: File,
        onProgress: suspend (Long) -> Unit,
    ): Boolean {
        var downloadedBytes = partFile.length()
        // A part file longer than the expected size cannot be a valid prefix, so it is discarded
        // and the download restarts at byte 0.
        if (downloadedBytes > totalSize) {
            partFile.delete()
            downloadedBytes = 0L
        }
        if (downloadedBytes == totalSize) {
            return true
        }

        val conn = URL(source).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 15_000
            conn.readTimeout = 30_000
            conn.instanceFollowRedirects = true
            conn.setRequestProperty("User-Agent", "RAI-Android")
            // Example: with 1000 bytes on disk the header is "bytes=1000-", requesting everything
            // from offset 1000 to the end.
            if (downloadedBytes > 0L) {
                conn.setRequestProperty("Range", "bytes=$downloadedBytes-")
            }

            val code = conn.responseCode
            val append =
                when (code) {
                    HttpURLConnection.HTTP_PARTIAL -> true
                    // A plain 200 means the server ignored the range and is sending the whole
                    // file, so the count resets and the file is overwritten instead of appended.
                    HttpURLConnection.HTTP_OK -> {
                        downloadedBytes = 0L
                        false
                    }

                    // The range was not satisfiable; removing the part file means the next attempt
                    // sends no Range header.
                    416 -> {
                        partFile.delete()
                        throw IOException("range rejected")
                    }

                    else -> throw IOException("HTTP $code")
                }

            conn.inputStream.use { input ->
                FileOutputStream(partFile, append).use { output ->
                    val buffer = ByteArray(256 * 1024)
                    var lastEmit = 0L
                    var windowStart = System.currentTimeMillis()
                    var windowBytes = 0L
                    while (true) {
                        currentCoroutineContext().ensureActive()
                        val read = input.read(buffer)
                        if (read < 0) {
                            break
                        }
                        output.write(buffer, 0, read)
                        downloadedBytes += read
                        windowBytes += read

                        val now = System.currentTimeMillis()
                        // Each 20 s window must bring at least 2 MiB (about 105 KB/s on average);
                        // otherwise the attempt ends and the bytes already written stay on disk
                        // for the next resume.
                        if (now - windowStart >= STALL_WINDOW_MS) {
                            if (windowBytes < STALL_MIN_BYTES) {
                                return false
                            }
                            windowStart = now
                            windowBytes = 0L
                        }
                        // Progress calls come at most about every 700 ms; since lastEmit starts at
                        // 0, the first chunk always reports.
                        if (now - lastEmit > 700) {
                            lastEmit = now
                            onProgress(downloadedBytes)
                        }
                    }
                }
            }

            // The stream ended before the expected size, which is an error rather than a stall.
            if (downloadedBytes < totalSize) {
                throw IOException("connection closed early")
            }
            return true
        } finally {
            conn.disconnect()
        }
    }

    /**
     * The digest is rendered as lowercase hex and compared case-sensitively, so expectedSha256
     * must be lowercase; any failure deletes the part file.
     */
    fun verifyChecksum(partFile: File): Boolean {
        val verified =
            if (partFile.length() != totalSize) {
                false
            } else {
                val digest = MessageDigest.getInstance("SHA-256")
                partFile.inputStream().use { input ->
                    val buffer = ByteArray(1024 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) {
                            break
                        }
                        digest.update(buffer, 0, read)
                    }
                }
                digest.digest().joinToString("") { b -> "%02x".format(b) } == expectedSha256
            }
        if (!verified) {
            partFile.delete()
        }
        return verified
    }

    private companion object {
        const val STALL_WINDOW_MS = 20_000L
        const val STALL_MIN_BYTES = 2_097_152L
    }
}
