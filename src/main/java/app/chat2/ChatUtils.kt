/*
 * Shared chat helpers: ISO instants to epoch milliseconds, user-facing text for HTTP and network
 * failures, per-project conversation counts after a conversation moves, and cipher work handed to
 * a caller-supplied CipherTransform.
 */
package app.chat2

import app.speech.AppContextHolder
import app.security.SealCrypto
import com.ixrovio.rai.data.models.ProjectFile
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException
import java.time.Instant
import kotlin.math.max

object ChatUtils {
    @JvmStatic
    fun parseTimestamp(raw: String?): Long {
        // Blank or unparseable input yields 0 instead of throwing; for example
        // "1970-01-01T00:00:01Z" gives 1000.
        if (raw.isNullOrBlank()) return 0L
        return runCatching { Instant.parse(raw).toEpochMilli() }.getOrNull() ?: 0L
    }

    fun errorMessageFrom(e: HttpException, fallback: String): String {
        val serverMessage = runCatching {
            // The error body is parsed as JSON for its "message" field; a missing body, invalid
            // JSON or absent field all fall back to the caller's text plus the HTTP status code.
            val body = e.response()?.errorBody()?.string().orEmpty()
            JSONObject(body).optString("message")
        }.getOrNull()
        return if (!serverMessage.isNullOrBlank()) {
            serverMessage
        } else {
            "$fallback (error ${e.code()}). Try again in a moment."
        }
    }

    fun networkErrorMessage(fallback: String, error: Exception): String {
        var cursor: Throwable? = error
        // Walks at most eight levels of the cause chain looking for an IOException; once the chain
        // ends, cursor stays null and later iterations find nothing.
        repeat(8) {
            val current = cursor
            if (current is IOException) {
                return if (AppContextHolder.isFeatureEnabled()) {
                    "Can't reach RAI right now. Try again."
                } else {
                    "You're offline. Check your connection and try again."
                }
            }
            cursor = current?.cause
            if (cursor == null) return@repeat
        }
        return "$fallback. Try again."
    }

    fun adjustBranchCounts(
        oldProjectId: String?,
        list: List<ProjectSummary>,
        newProjectId: String?
    ): List<ProjectSummary> {
        // The old project's count drops by one, floored at 0, and the new one's rises by one;
        // counts 0 and 3 become 0 and 4.
        if (oldProjectId == newProjectId) return list
        return list.map { project ->
            when (project.projectId) {
                oldProjectId -> project.copy(
                    conversationCount = max(0, project.conversationCount - 1)
                )
                newProjectId -> project.copy(
                    conversationCount = project.conversationCount + 1
                )
                else -> project
            }
        }
    }

    fun decryptIfNeeded(
        value: String?,
        transform: CipherTransform
    ): String? {
        // Null or empty input yields an empty string, non-V1 values pass through unchanged, and a
        // transform that throws yields null.
        if (value.isNullOrEmpty()) return ""
        if (!SealCrypto.isV1Blob(value)) return value
        return try {
            transform(value)
        } catch (_: Exception) {
            null
        }
    }

    fun serializeFiles(
        transform: CipherTransform,
        files: List<ProjectFile>
    ): String? {
        // An empty list returns an empty string without calling the transform.
        if (files.isEmpty()) return ""
        val array = JSONArray()
        files.forEach { file ->
            array.put(
                JSONObject()
                    .put("name", file.name)
                    .put("chars", file.chars)
                    .put("truncated", file.truncated)
                    .put("block", file.block)
            )
        }
        return transform(array.toString())
    }
}
