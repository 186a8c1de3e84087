package com.ixrovio.rai.data.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * Storage codec for message content.
 *
 * Assistant turns with citations persist as `am1:{"text":…,"citations":[…]}`;
 * USER turns with attachments persist as `mm1:[…parts…]`. Other content stores raw.
 */
object StoredContentCodec {
    const val AM_PREFIX = "am1:"
    const val MM_PREFIX = "mm1:"

    /** A cited source: URL and optional title. */
    data class Citation(val url: String, val title: String?)

    /**
     * Render an assistant turn for storage: text alone when there are no citations, else the
     * `am1:` envelope `{"text":…,"citations":[{url,title},…]}` (JSONObject, so the
     * text is escaped), with at most 12 citations.
     */
    fun encodeAssistant(text: String, citations: List<Citation>): String {
        /**
         * Without citations the text is stored raw and decode returns it unchanged.
         */
        if (citations.isEmpty()) return text
        return AM_PREFIX + JSONObject()
            .put("text", text)
            .put(
                "citations",
                JSONArray().apply {
                    citations.take(12).forEach {
                        put(JSONObject().put("url", it.url).put("title", it.title ?: ""))
                    }
                },
            )
    }

    /** Plain text / markdown — stored raw. */
    fun encodeText(text: String): String = text

    /**
     * Build the `mm1:` part array from the attachments: SOURCE parts first, then the
     * text part (if not blank), then IMAGE parts, then DOC parts. Text alone when there
     * are no attachments.
     */
    fun encodeUser(text: String, attachments: List<Attachment>): String {
        // Without attachments no mm1 envelope is written; plain text stays raw.
        if (attachments.isEmpty()) return text
        val arr = JSONArray()
        attachments.filter { it.kind == Attachment.Kind.SOURCE }
            .forEach { arr.put(Attachment.toPart(it)) }
        if (!text.isBlank()) arr.put(JSONObject().put("type", "text").put("text", text))
        attachments.filter { it.kind == Attachment.Kind.IMAGE }
            .forEach { arr.put(Attachment.toPart(it)) }
        attachments.filter { it.kind == Attachment.Kind.DOC }
            .forEach { arr.put(Attachment.toPart(it)) }
        return MM_PREFIX + arr
    }

    /**
     * Gives each attachment the index of its part in the array [encodeUser] builds:
     *   SOURCE → 0..n-1 · text part → n · IMAGE → after the text part · DOC → after the images.
     */
    fun withEncodedPartIndices(text: String, attachments: List<Attachment>): List<Attachment> {
        var srcCount = 0
        if (attachments.isNotEmpty()) { attachments.forEach { if (it.kind == Attachment.Kind.SOURCE) srcCount++ } }
        // Images start after the sources and the text part, which exists only when text is not
        // blank. For example, two sources plus text puts the sources at 0–1, the text at 2 and the
        // first image at 3.
        val imgBase = srcCount + if (!text.isBlank()) 1 else 0
        // DOC indices need the total image count, because encodeUser writes every image before any
        // doc.
        val imgCount = run { var c = 0; if (attachments.isNotEmpty()) { attachments.forEach { if (it.kind == Attachment.Kind.IMAGE) c++ } }; c }
        var si = 0
        var ii = 0
        var di = 0
        return attachments.map { a ->
            val partIndex = when (a.kind) {
                // Indices follow list order within each kind, which matches the filter order in
                // encodeUser.
                Attachment.Kind.SOURCE -> si++
                Attachment.Kind.IMAGE -> imgBase + ii++
                Attachment.Kind.DOC -> imgBase + imgCount + di++
            }
            a.copy(partIndex = partIndex)
        }
    }

    /** Keeps http citations, dedupes by URL without trailing slashes, caps at 12. */
    fun cleanCitations(raw: List<Citation>): List<Citation> {
        val seen = HashSet<String>()
        return raw
            .filter { it.url.startsWith("http") }
            .filter { seen.add(it.url.trimEnd('/')) }
            .take(12)
    }

    /** Parse a JSON array of {url,title} into citations; empty on blank or invalid input. */
    fun citationsFromJson(json: String?): List<Citation> {
        if (json.isNullOrBlank()) return emptyList()
        return try {
            val arr = JSONArray(json)
            (0 until arr.length()).mapNotNull { i ->
                val o: JSONObject? = arr.optJSONObject(i)
                if (o == null) {
                    null
                } else {
                    val url = o.optString("url")
                    // Unlike cleanCitations, this neither dedupes nor caps.
                    if (url.startsWith("http")) Citation(url, o.optString("title").ifEmpty { null }) else null
                }
            }
        } catch (_: Exception) { emptyList() }
    }

    /**
     * Read a relay `citations` array (JSONArray of `{url,title}`) into citations and
     * run it through [cleanCitations] (http-only, cap 12, deduped).
     */
    fun citationsFromRelay(array: JSONArray?): List<Citation> {
        if (array == null) return emptyList()
        val raw = (0 until array.length()).mapNotNull { i ->
            val o = array.optJSONObject(i) ?: return@mapNotNull null
            // Empty URLs are dropped here; cleanCitations then removes any non-http ones.
            val url = o.optString("url"); if (url.isEmpty()) return@mapNotNull null
            Citation(url, o.optString("title").ifEmpty { null })
        }
        return cleanCitations(raw)
    }

    /** Encode citations as a JSON array ([{url,title}], cap 12); null when empty. */
    fun citationsToJson(citations: List<Citation>): String? {
        // Returns null, not "[]", so callers can tell "no citations" apart.
        if (citations.isEmpty()) return null
        return JSONArray().apply {
            citations.take(12).forEach { put(JSONObject().put("url", it.url).put("title", it.title ?: "")) }
        }.toString()
    }

    /** A decoded persisted message: visible text + citations + reassembled multimodal parts. */
    data class Decoded(
        val text: String,
        val imageCount: Int = 0,
        val citations: List<Citation> = emptyList(),
        /** Attachments decoded from the `mm1:` parts. */
        val attachments: List<Attachment> = emptyList(),
    ) {
        /** Block of the first SOURCE attachment, if any. */
        val source: PasteSources.Block?
            get() = attachments.firstOrNull { it.kind == Attachment.Kind.SOURCE }?.source
    }

    /** Decode a stored `content` (envelope or raw) into its visible text + citations + parts. */
    fun decode(stored: String): Decoded = when {
        stored.startsWith(AM_PREFIX) -> try {
            val obj = JSONObject(stored.substring(AM_PREFIX.length))
            val cites = obj.optJSONArray("citations")?.let { a ->
                (0 until a.length()).mapNotNull { i ->
                    val o = a.optJSONObject(i) ?: return@mapNotNull null
                    // Stored citations are not re-filtered for http here, only checked for a
                    // non-empty URL.
                    val url = o.optString("url"); if (url.isEmpty()) return@mapNotNull null
                    Citation(url, o.optString("title").ifEmpty { null })
                }
            } ?: emptyList()
            // If the envelope lacks "text", the whole stored string becomes the visible text.
            Decoded(obj.optString("text", stored), 0, cites, emptyList())
        } catch (_: Exception) { Decoded(stored) }
        stored.startsWith(MM_PREFIX) -> try {
            val arr = JSONArray(stored.substring(MM_PREFIX.length))
            val texts = mutableListOf<String>()
            val attachments = mutableListOf<Attachment>()
            for (i in 0 until arr.length()) {
                // Non-object entries are skipped, but i still counts them, so partIndex stays the
                // array position.
                val p = arr.optJSONObject(i) ?: continue
                // A part that is not an attachment contributes only if it is a text part.
                val a = Attachment.fromPart(p)
                if (a != null) {
                    // Record the attachment's position in the part array.
                    attachments.add(a.copy(partIndex = i))
                } else if (p.optString("type") == "text") {
                    p.optString("text").takeIf { it.isNotEmpty() }?.let { texts.add(it) }
                }
            }
            // Text parts are joined with single spaces; imageCount counts IMAGE attachments only.
            Decoded(texts.joinToString(" ").trim(), attachments.count { it.kind == Attachment.Kind.IMAGE }, emptyList(), attachments)
        } catch (_: Exception) { Decoded(stored) }
        else -> Decoded(stored)
    }

    /** Visible text only (the rendering path). */
    fun displayText(stored: String): String = decode(stored).text
}
