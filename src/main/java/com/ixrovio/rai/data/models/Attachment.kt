package com.ixrovio.rai.data.models

import org.json.JSONArray
import org.json.JSONObject

/**
 * A file attached to a message.
 *
 *  - [Kind.IMAGE] carries a data URL ([dataUrl]) and is sent as an image content part.
 *  - [Kind.DOC] carries a document's text ([text]) and is sent as a text content part.
 *  - [Kind.SOURCE] carries a pasted block ([source]) whose transcript is sent as a text content part.
 *
 * Persisted part shapes:
 *  - IMAGE: `{ type: "image_url", image_url: { url } }`
 *  - DOC:   `{ type: "text", text, doc: { name, chars, truncated } }`
 *  - SOURCE: `{ type: "text", text, source: { kind, ... } }`
 * [partIndex] is local metadata: the part's index within the persisted content-part array, if known.
 */
data class Attachment(
    val kind: Kind,
    val dataUrl: String? = null,
    val text: String? = null,
    val name: String? = null,
    val chars: Int = 0,
    val truncated: Boolean = false,
    val source: PasteSources.Block? = null,
    val partIndex: Int? = null
) {
    enum class Kind { IMAGE, DOC, SOURCE }

    companion object {
        const val MAX_IMAGES = 6
        const val MAX_DOCS = 4
        const val MAX_CHARS_EACH = 80_000
        const val MAX_CHARS_TOTAL = 160_000

        // Longest edge, in px, that attached images are downscaled to before re-encoding.
        const val IMAGE_MAX_DIM = 1536
        // JPEG quality for re-encoded attachments.
        const val IMAGE_JPEG_QUALITY = 85

        fun image(dataUrl: String) = Attachment(kind = Kind.IMAGE, dataUrl = dataUrl)

        /**
         * The stored text starts with a header line, but chars counts only the body: a 500-char
         * body gives chars = 500.
         */
        fun doc(name: String, body: String, truncated: Boolean) = Attachment(
            kind = Kind.DOC,
            text = "[Attached file: ${name}${if (truncated) " (truncated)" else ""}]\n$body",
            name = name,
            chars = body.length,
            truncated = truncated
        )

        /** A pasted block as an attachment: its transcript as [text] and the block as its [source]. */
        fun source(block: PasteSources.Block) = Attachment(
            kind = Kind.SOURCE,
            text = PasteSources.transcript(block),
            source = block
        )

        /**
         * The content body for [text] + [attachments]: the plain [text] when there are no
         * attachments, otherwise a list of content parts (pasted sources, the text if not blank,
         * images, then documents).
         */
        fun requestContent(text: String, attachments: List<Attachment>): Any {
            // With no attachments the body is the bare string, not a one-part list, so callers
            // must accept both shapes.
            if (attachments.isEmpty()) return text

            val parts = mutableListOf<ContentPart>()

            // Pasted source blocks first.
            attachments.filter { it.kind == Kind.SOURCE }.forEach { parts += ContentPart.text(it.text ?: "") }
            // Blank text is left out, so an image-only message has no text part.
            if (text.isNotBlank()) parts += ContentPart.text(text)
            // Images as their data URLs.
            attachments.filter { it.kind == Kind.IMAGE }.forEach { parts += ContentPart.image(it.dataUrl ?: "") }
            // Documents as text parts, in attach order.
            attachments.filter { it.kind == Kind.DOC }.forEach { parts += ContentPart.text(it.text ?: "") }

            return parts
        }

        /**
         * Plain text for [text] + [attachments]: document texts, then [text], then pasted source
         * texts, joined by blank lines. Attachment texts share a budget of [maxChars] characters,
         * charged to sources first, then documents. Images are skipped.
         */
        fun localText(text: String, attachments: List<Attachment>, maxChars: Int = 8_000): String {
            var budget = maxChars
            // The question text is never charged to the budget; only attachment texts are.
            fun fit(s: String?): String? {
                // Null or blank texts are skipped, and once the budget reaches zero every later
                // text is dropped.
                if (s.isNullOrBlank() || budget <= 0) return null
                return s.take(budget).also { budget -= it.length }
            }
            // Sources are charged before documents even though documents come first in the output.
            // With 8,000 chars, a 5,000-char source and a 4,000-char doc, the doc is cut to 3,000.
            val sources = attachments.filter { it.kind == Kind.SOURCE }.mapNotNull { fit(it.text) }
            val docs = attachments.filter { it.kind == Kind.DOC }.mapNotNull { fit(it.text) }
            val question = text.takeIf { it.isNotBlank() }?.let { listOf(it) }.orEmpty()
            return (docs + question + sources).joinToString("\n\n")
        }

        /** Serialize to the persisted parts array (null when empty). Each part carries its
         *  [partIndex] when known. */
        fun toJson(list: List<Attachment>): String? {
            if (list.isEmpty()) return null
            return JSONArray().apply {
                // partIndex is added to each part under its own key, so it is stored with the part
                // and read back by fromPart.
                list.forEach { a ->
                    put(toPart(a).apply { a.partIndex?.let { put(LOCAL_PART_INDEX, it) } })
                }
            }.toString()
        }

        private const val LOCAL_PART_INDEX = "partIndex"

        /** Rebuild from the persisted parts JSON (null/blank/invalid → empty). Parts that are not
         *  objects or not of a known shape are skipped. */
        fun fromJson(json: String?): List<Attachment> {
            if (json.isNullOrBlank()) return emptyList()
            // Malformed JSON yields an empty list rather than an exception, and array elements
            // that are not objects are skipped.
            return try {
                val arr = JSONArray(json)
                (0 until arr.length()).mapNotNull { i -> arr.optJSONObject(i)?.let { fromPart(it) } }
            } catch (_: Exception) {
                emptyList()
            }
        }

        fun fromPart(p: JSONObject): Attachment? {
            // Missing or negative index → null.
            val index = p.optInt(LOCAL_PART_INDEX, -1).takeIf { it >= 0 }
            return when (p.optString("type")) {
                "image_url" -> p.optJSONObject("image_url")?.optString("url").orEmpty()
                    .takeIf { it.startsWith("data:image/") }?.let { image(it).copy(partIndex = index) }
                "text" -> {
                    // A "doc" object marks a document. Any other text part is kept only when its
                    // "source" parses to a block.
                    val d = p.optJSONObject("doc")
                    if (d != null) {
                        Attachment(
                            kind = Kind.DOC,
                            text = p.optString("text"),
                            name = d.optString("name").ifEmpty { "file" },
                            chars = d.optInt("chars"),
                            truncated = d.optBoolean("truncated"),
                            partIndex = index
                        )
                    } else {
                        PasteSources.fromJson(p.optJSONObject("source"))
                            ?.let { block ->
                                Attachment(
                                    kind = Kind.SOURCE,
                                    text = p.optString("text"),
                                    source = block,
                                    partIndex = index
                                )
                            }
                    }
                }
                else -> null
            }
        }

        /** One attachment as its persisted content part. */
        fun toPart(attachment: Attachment): JSONObject = when (attachment.kind) {
            Kind.IMAGE -> JSONObject()
                .put("type", "image_url")
                .put("image_url", JSONObject().put("url", attachment.dataUrl ?: ""))
            Kind.DOC -> JSONObject()
                .put("type", "text")
                .put("text", attachment.text ?: "")
                .put(
                    "doc",
                    JSONObject()
                        .put("name", attachment.name ?: "file")
                        .put("chars", attachment.chars)
                        .put("truncated", attachment.truncated)
                )
            Kind.SOURCE -> JSONObject()
                .put("type", "text")
                .put("text", attachment.text ?: "")
                .put(
                    "source",
                    attachment.source?.let(PasteSources::toJson)
                        ?: JSONObject().put("kind", "chat").put("messages", JSONArray())
                )
        }

    }
}
