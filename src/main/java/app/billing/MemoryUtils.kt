/*
 * Keeps a list of remembered facts about a user: it normalizes and deduplicates fact text, caps
 * the list, builds prompts asking a model for fact changes, parses the model's JSON reply into
 * add, update and remove operations, and applies them to a Document. addFact and applyOps both go
 * through normalizeText and dedupeKey, so texts that differ only in whitespace, case or trailing
 * "." or "!" count as the same fact. Each added or changed fact is stamped by nowStamp, and
 * capFacts compares those stamps as strings. It also reads tone and profile settings from JSON and
 * trims template files.
 */
package app.billing

import com.ixrovio.rai.data.models.Message
import org.json.JSONObject
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object MemoryUtils {
    /**
     * parseTone turns any value not listed here into "default", and the key order here sets the
     * order of the Profile's tone map.
     */
    val toneOptions = linkedMapOf(
        "length" to listOf("default", "shorter", "longer"),
        "formality" to listOf("default", "casual", "formal"),
        "emoji" to listOf("default", "none", "more"),
        "structure" to listOf("default", "prose", "lists"),
    )

    /**
     * Covers ASCII and Unicode whitespace, including the no-break space and byte-order mark, so
     * normalizeText turns each run into one space.
     */
    internal val whitespacePattern = Regex("[\\t\\n\\u000B\\u000C\\r \\u00A0\\u1680\\u2000-\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000\\uFEFF]+")

    val rememberPattern = Regex("^\\s*(?:please\\s+)?remember\\s*(?:that\\s+|this\\s*:\\s*|:\\s*)(.+?)\\s*$", RegexOption.IGNORE_CASE)

    /**
     * Only "." and "!" are stripped, so "Likes tea?" and "Likes tea" stay distinct.
     */
    private val trailingPunctuation = Regex("[.!]+$")

    val toneKeys = listOf("length", "formality", "emoji", "structure")

    val toneDescriptions = mapOf(
        "length" to mapOf("shorter" to "Keep answers noticeably shorter than usual.", "longer" to "Give fuller, more detailed answers than usual."),
        "formality" to mapOf("casual" to "Use a relaxed, casual tone.", "formal" to "Use a formal, professional tone."),
        "emoji" to mapOf("none" to "Never use emoji.", "more" to "Feel free to use emoji where they fit."),
        "structure" to mapOf("prose" to "Prefer flowing prose; avoid headers and bullet lists unless asked.", "lists" to "Prefer headers and bullet lists over long paragraphs."),
    )

    private val random = SecureRandom()

    /**
     * Zero-padded fields in UTC, so for these stamps string order matches time order, which
     * capFacts relies on when it sorts by Item.at.
     */
    private val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * Unlike rememberPattern, this needs no colon or "that" after the word.
     */
    val rememberPrefixPattern = Regex("^(remember|please remember)\\b", RegexOption.IGNORE_CASE)

    /** Adds a fact unless it is empty or already known; the returned item is null when nothing was added. */
    fun addFact(doc: Document, text: String?, kind: String, src: String?): Pair<Document, Item?> {
        // Null becomes empty and is rejected below; stored facts never hold whitespace runs or
        // exceed 300 characters.
        val clean = normalizeText(text)
        if (clean.isEmpty()) return doc to null
        val key = dedupeKey(clean)
        if (doc.items.any { dedupeKey(it.text) == key }) return doc to null
        // Any kind other than "explicit" is stored as "auto"; capFacts never drops explicit facts.
        val item = Item(newFactId(), clean, if (kind == "explicit") "explicit" else "auto", nowStamp(), src)
        return doc.withItems(capFacts(doc.items + item)) to item
    }

    /**
     * Runs removes, then updates, then adds, so an update naming a removed id does nothing and
     * adds are checked against already updated texts; the counts cover only changes that took
     * effect.
     */
    fun applyOps(doc: Document, ops: ExtractionResult, source: String?): Applied {
        var added = 0
        var updated = 0
        var removed = 0
        val items = doc.items.toMutableList()
        ops.remove.forEach { id ->
            val before = items.size
            items.removeAll { it.id == id }
            // An id that was absent, or listed a second time, is not counted.
            if (items.size < before) removed++
        }
        ops.update.forEach { (id, text) ->
            val index = items.indexOfFirst { it.id == id }
            val clean = normalizeText(text)
            // Updates for unknown ids, or whose text normalizes to empty, are skipped without
            // counting.
            if (index >= 0 && clean.isNotEmpty()) {
                val current = items[index]
                // Skip an update that would duplicate another fact.
                if (dedupeKey(clean) != dedupeKey(current.text) && items.any { it.id != current.id && dedupeKey(it.text) == dedupeKey(clean) }) return@forEach
                // Keeps the old source when source is null; the new stamp makes the fact the
                // newest for capFacts.
                items[index] = current.copy(text = clean, at = nowStamp(), src = source ?: current.src)
                updated++
            }
        }
        var result = doc.withItems(items)
        ops.add.forEach { text ->
            val (next, item) = addFact(result, text, "auto", source)
            if (item != null) {
                added++
                result = next
            }
        }
        // Caps again so the limit also holds when no add ran.
        return Applied(result.withItems(capFacts(result.items)), added, updated, removed)
    }

    /**
     * Fact ids appear in brackets so the model can name them in update and remove.
     */
    fun buildExtractionMessages(
        items: List<Item>,
        messages: List<Pair<String, String>>,
        includeSensitive: Boolean,
        maxItems: Int,
        maxChars: Int,
    ): List<Message> {
        // Numbered from 1; an empty list shows "(empty)".
        val current = items.mapIndexed { index, item -> "${index + 1}. [${item.id}] ${item.text}" }.joinToString("\n").ifEmpty { "(empty)" }
        // Each turn becomes one line "ROLE: content" cut to maxChars, prefix included; e.g.
        // ("user", "hi\n there") gives "USER: hi there".
        val conversation = messages.takeLast(maxItems).joinToString("\n") { (role, content) -> "${role.uppercase()}: ${content.replace("\\s+".toRegex(), " ")}".take(maxChars) }
        // The sentence barring sensitive topics is appended only when includeSensitive is false.
        val rules =
            "You maintain a short list of durable facts about the user for a personal assistant. " +
                "From the conversation, extract only facts that will still be true and useful in future chats: who they are, what they work on, " +
                "preferences, people, projects, decisions, constraints. Skip one-off requests, small talk, anything the assistant said about itself, " +
                "and anything already in CURRENT MEMORY unless it changed. Each fact is one plain sentence under 200 characters. " +
                "Respond with only JSON: {\"add\":[{\"text\":\"…\"}],\"update\":[{\"id\":\"…\",\"text\":\"…\"}],\"remove\":[\"id\"]}. " +
                "Return empty arrays when nothing should change." +
                if (includeSensitive) "" else " Do not record health or medical details, religion, political views, sexual orientation, or personal finances, even when the user states them plainly."
        return listOf(
            Message("system", rules),
            Message("user", "CURRENT MEMORY:\n$current\n\nCONVERSATION:\n$conversation\n\nReturn the JSON operations."),
        )
    }

    /**
     * The imported text becomes a single user turn, limited to 12000 characters including its
     * lead-in.
     */
    fun buildImportMessages(includeSensitive: Boolean, text: String, items: List<Item>): List<Message> {
        val excerpt = text.replace("\r", "").trim()
        return buildExtractionMessages(
            items,
            listOf("user" to ("Here is what another assistant had remembered about me. Keep what is durable and still useful:\n\n" + excerpt)),
            includeSensitive,
            1,
            12000,
        )
    }

    /** A fact's id as SaveTextLambda keys an edit by it; blank is none. */
    fun normalizeKey(key: String?): String = key.orEmpty().trim()

    /**
     * E.g. "  a\t\tb " gives "a b"; the 300-character cut comes after trimming.
     */
    fun normalizeText(text: String?): String = text.orEmpty().replace(whitespacePattern, " ").trim().take(300)

    /** True when the conversation's stamp is newer than the one recorded at its last extraction. */
    fun needsExtraction(doc: Document, convKey: String, lastHash: String?): Boolean {
        // Without a stamp there is nothing to extract.
        if (lastHash == null) return false
        val stored = doc.json.optJSONObject("extracted")?.opt(convKey) as? String
        // A missing or non-string stored entry counts as never extracted; comparison is by string
        // order, so both values must share a format whose order follows their age.
        return stored == null || lastHash > stored
    }

    /**
     * Locks the shared formatter because SimpleDateFormat keeps mutable state between calls.
     */
    fun formatTimestamp(millis: Long): String = synchronized(utcFormat) { utcFormat.format(Date(millis)) }

    fun dedupeKey(text: String?): String = normalizeText(text).lowercase(Locale.ROOT).replace(trailingPunctuation, "")

    fun newFactId(): String {
        val chars = "abcdefghijklmnopqrstuvwxyz0123456789"
        // "m_" plus 12 symbols drawn by SecureRandom from 36; no check against existing ids.
        return "m_" + (1..12).map { chars[random.nextInt(chars.length)] }.joinToString("")
    }

    /**
     * about and style are trimmed and cut to 2000 characters, missing or non-string values giving
     * empty text.
     */
    fun parseTone(source: JSONObject?): Profile {
        val tone = source?.optJSONObject("tone")
        val about = (source?.opt("about") as? String)?.trim()?.take(2000).orEmpty()
        val style = (source?.opt("style") as? String)?.trim()?.take(2000).orEmpty()
        return Profile(
            about,
            style,
            toneOptions.keys.associateWith { key ->
                (tone?.opt(key) as? String)?.takeIf { it in toneOptions.getValue(key) } ?: "default"
            },
        )
    }

    /** Keeps at most three files with a non-empty name and non-blank content. */
    fun sanitizeFiles(list: List<TemplateFile>): ArrayList<TemplateFile> {
        val result = ArrayList<TemplateFile>()
        for (file in list) {
            val name = file.name.trim().take(120)
            val content = file.text.take(60000)
            // Limits apply before the blank check; skipped files do not count toward the three.
            if (name.isEmpty() || content.isBlank()) continue
            result.add(TemplateFile(name, content))
            if (result.size >= 3) break
        }
        return result
    }

    fun nowStamp(): String = formatTimestamp(System.currentTimeMillis())

    fun parseOps(raw: String?): ExtractionResult? {
        if (raw == null) return null
        // Uses the span from the first "{" to the last "}", so text around the JSON is ignored.
        val start = raw.indexOf('{')
        val end = raw.lastIndexOf('}')
        if (start < 0 || end <= start) return null
        val parsed = try {
            JSONObject(raw.substring(start, end + 1))
        } catch (e: Exception) {
            return null
        }
        // Invalid JSON gives null, but missing or wrong-typed arrays only give empty lists.
        return ExtractionResult(
            parsed.optJSONArray("add")?.let { array -> (0 until array.length()).mapNotNull { index -> (array.optJSONObject(index)?.opt("text") as? String) } }.orEmpty(),
            parsed.optJSONArray("update")?.let { array ->
                (0 until array.length()).mapNotNull { index ->
                    val item = array.optJSONObject(index) ?: return@mapNotNull null
                    val id = item.opt("id") as? String
                    val text = item.opt("text") as? String
                    // Update entries need both a string id and a string text.
                    if (id != null && text != null) id to text else null
                }
            }.orEmpty(),
            parsed.optJSONArray("remove")?.let { array -> (0 until array.length()).mapNotNull { index -> array.opt(index) as? String } }.orEmpty(),
        )
    }

    /**
     * Same rule as about and style in parseTone.
     */
    fun optTrimmed(source: JSONObject?, key: String): String = (source?.opt(key) as? String)?.trim()?.take(2000).orEmpty()

    /** Keeps every explicit fact and fills the remaining room up to 200 with the newest other facts, in original order. */
    fun capFacts(items: List<Item>): List<Item> {
        // Lists of 200 or fewer are returned unchanged.
        if (items.size <= 200) return items
        val explicit = items.filter { it.kind == "explicit" }
        val kept = buildList {
            // E.g. 190 explicit and 30 auto facts keep the 10 newest auto ones; with 200 or more
            // explicit facts no auto fact stays and the result can exceed 200.
            addAll(items.filter { it.kind != "explicit" }.sortedByDescending { it.at }.take(maxOf(0, 200 - explicit.size)))
            addAll(explicit)
        }.map { it.id }.toSet()
        // Filtering the input keeps the original order.
        return items.filter { it.id in kept }
    }
}
