/*
 * Finds, matches and removes attachment parts inside message content stored as "mm1:" followed by
 * a JSON array of parts. Both matchAttachments and removeAttachment parse that array and ask
 * matchesAttachment, which compares a part's type and payload with an attachment's kind and data,
 * whether a part belongs to an attachment. attachmentKey builds a composite key from conversation,
 * message and index, and splitName separates a file name from its extension.
 */
package app.util

import com.ixrovio.rai.data.models.Attachment
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern

object AttachmentUtils {

    /** Key format: "<conversationId>:<messageId>:<index>". */
    fun attachmentKey(origIndex: Int, conversationId: String, messageId: String): String =
        "$conversationId:$messageId:$origIndex"

    /**
     * Matches each attachment to a not yet used part of the mm1 JSON array.
     * Returns a parallel list of part indices (null where unmatched).
     */
    fun matchAttachments(content: String, attachments: List<Attachment>): List<Int?> {
        // Content without the prefix, or with JSON that fails to parse, yields a list of nulls as
        // long as attachments.
        val arr = try {
            if (content.startsWith("mm1:")) JSONArray(content.substring(4)) else null
        } catch (_: Exception) { null }
        if (arr == null) return attachments.map { null }
        // Indices already claimed go in used, so each part is matched at most once; two identical
        // images match parts 0 and 2, not 0 twice.
        val used = mutableSetOf<Int>()
        return attachments.map { att ->
            val idx = (0 until arr.length()).firstOrNull { i ->
                if (i in used) false else {
                    // Entries that are not JSON objects never match.
                    val part = arr.optJSONObject(i) ?: return@firstOrNull false
                    matchesAttachment(part, att)
                }
            }
            idx?.also { used.add(it) }
        }
    }

    /**
     * Image parts match on url equal to dataUrl; doc and source parts are both "text" typed, told
     * apart by the presence of a "doc" or "source" key, then compared by text.
     */
    fun matchesAttachment(part: JSONObject, a: Attachment): Boolean = when (a.kind) {
        Attachment.Kind.IMAGE -> part.optString("type") == "image_url" &&
            part.optJSONObject("image_url")?.optString("url") == a.dataUrl
        Attachment.Kind.DOC -> part.optString("type") == "text" && part.has("doc") &&
            part.optString("text") == a.text
        Attachment.Kind.SOURCE -> part.optString("type") == "text" && part.has("source") &&
            part.optString("text") == a.text
    }

    /** Rebuild the mm1 JSON content without the removed attachment. */
    fun removeAttachment(attachment: Attachment, content: String): String? {
        if (!content.startsWith("mm1:")) return null
        val arr = try { JSONArray(content.substring(4)) } catch (_: Exception) { return null }
        // Only the first matching part is dropped; no match, no prefix or bad JSON all return
        // null.
        val idx = (0 until arr.length()).firstOrNull { i ->
            val part = arr.optJSONObject(i) ?: return@firstOrNull false
            matchesAttachment(part, attachment)
        } ?: return null
        val out = JSONArray()
        for (i in 0 until arr.length()) if (i != idx) out.put(arr[i])
        // If no image or non-blank text part remains, the body becomes one placeholder text part,
        // so the result is never an empty array.
        val hasMedia = (0 until out.length()).any { i ->
            val p = out.optJSONObject(i) ?: return@any false
            p.optString("type") == "image_url" || (p.optString("type") == "text" && !p.optString("text").isNullOrBlank())
        }
        val body = if (hasMedia) out else JSONArray()
            .put(JSONObject().put("type", "text").put("text", if (attachment.kind == Attachment.Kind.IMAGE) "(photo deleted)" else "(file deleted)"))
        return "mm1:$body"
    }

    fun splitName(name: String): Pair<String, String> {
        // The lazy base yields to an optional dot plus 1 to 5 alphanumerics at the end:
        // "report.final.pdf" gives ("report.final", ".pdf"), while "notes.backup1" has seven
        // characters after the dot and gives ("notes.backup1", "").
        val m = Pattern.compile("^(.*?)(\\.[a-zA-Z0-9]{1,5})?$").matcher(name)
        return if (m.find()) {
            val base = m.group(1) ?: name
            Pair(base, m.group(2) ?: "")
        } else Pair(name, "")
    }
}
