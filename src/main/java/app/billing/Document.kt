package app.billing

import app.billing.MemoryUtils.dedupeKey
import app.billing.MemoryUtils.newFactId
import app.billing.MemoryUtils.normalizeText
import app.billing.MemoryUtils.nowStamp
import app.billing.MemoryUtils.sanitizeFiles
import org.json.JSONArray
import org.json.JSONObject

/**
 * The memory document as one JSON value, with typed views of its items, templates and prefs.
 */
class Document(val json: JSONObject) {

    /** Structured view of `items[]`: normalized, with duplicate facts dropped. */
    val items: List<Item> = (json.opt("items") as? JSONArray).let { arr ->
        if (arr == null) emptyList() else {
            // Built once at construction from the JSON as it was then.
            val out = ArrayList<Item>()
            val seen = HashSet<String>()
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val text = normalizeText(o.opt("text") as? String)
                // Dedupe works on normalized text, so entries that normalize alike count as
                // duplicates.
                if (text.isEmpty()) continue
                val key = dedupeKey(text)
                if (!seen.add(key)) continue  // duplicate fact: keep the earliest
                // An empty or missing id gets a new one, a missing at gets the current time, and
                // any kind but "explicit" becomes "auto".
                out.add(Item(
                    id = (o.opt("id") as? String)?.takeIf { it.isNotEmpty() } ?: newFactId(),
                    text = text,
                    kind = if (o.opt("kind") == "explicit") "explicit" else "auto",
                    at = (o.opt("at") as? String) ?: nowStamp(),
                    src = o.opt("src") as? String,
                ))
            }
            out
        }
    }

    /** Deep copy of the underlying JSON. */
    fun copy(): Document = Document(JSONObject(json.toString()))

    /** Memory switch: on unless `enabled` is explicitly false. */
    val enabled: Boolean get() = json.opt("enabled") != false

    /** True only when `prefs.sensitive` is true. */
    val sensitive: Boolean
        get() = json.optJSONObject("prefs")?.opt("sensitive") == true

    /**
     * Like sensitive: true only when prefs.styleSample is boolean true.
     */
    val styleSample: Boolean
        get() = json.optJSONObject("prefs")?.opt("styleSample") == true

    /**
     * Parses `templates[]`: each needs a name and text, duplicate ids are dropped and at most
     * 100 templates are kept.
     */
    fun parseTemplates(): ArrayList<Template> {
        // A missing or non-array templates value yields an empty list.
        val arr = json.optJSONArray("templates") ?: return arrayListOf()
        val out = ArrayList<Template>(); val seen = HashSet<String>()
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            // Trimmed and cut to 80 and 8000 chars before the emptiness check, so whitespace-only
            // values are dropped.
            val name = (o.opt("name") as? String)?.trim()?.take(80) ?: ""
            val text = (o.opt("text") as? String)?.trim()?.take(8000) ?: ""
            if (name.isEmpty() || text.isEmpty()) continue
            val id = (o.opt("id") as? String)?.takeIf { it.isNotEmpty() } ?: newFactId()
            // Dedupe runs on the id after defaulting; the first template with an id wins.
            if (!seen.add(id)) continue
            out.add(Template(
                id, name, text,
                (o.opt("instructions") as? String)?.trim()?.take(4000) ?: "",
                sanitizeFiles(o.optJSONArray("files")?.let { files ->
                    (0 until files.length()).mapNotNull { j -> files.optJSONObject(j)?.let { f ->
                        TemplateFile(f.optString("name"), f.optString("text"))
                    } }
                }.orEmpty()),
                (o.opt("at") as? String) ?: nowStamp()))
            // Checked after adding, so at most 100 are kept; skipped entries do not count toward
            // it.
            if (out.size >= 100) break
        }; return out
    }

    /** A copy with [items] replacing the `templates[]` array. */
    fun withTemplates(items: ArrayList<Template>) = copy().also { d ->
        d.json.put("templates", JSONArray().also { arr ->
            items.forEach { arr.put(it.toJson()) }
        }) }

    /** A copy with [items] replacing the `items[]` array (doc-level knobs untouched). */
    fun withItems(items: List<Item>) = Document(JSONObject(json.toString()).put(
        "items", JSONArray().also { arr -> items.forEach { arr.put(it.toJson()) } }))
}
