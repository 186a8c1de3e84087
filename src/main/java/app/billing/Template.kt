/*
 * A named template with prompt text, optional instructions and attached files, written to JSON in
 * the shape Document.parseTemplates reads back.
 */
package app.billing

import org.json.JSONArray
import org.json.JSONObject

data class Template(val id: String, val name: String, val text: String,
    val instructions: String = "", val files: List<TemplateFile> = emptyList(), val at: String = "") {

    /**
     * Only instructions or files count as content; name and text alone do not.
     */
    fun hasContent(): Boolean = instructions.isNotBlank() || files.isNotEmpty()
    /**
     * Each file also gets a chars field holding its text length, which parseTemplates ignores on
     * reading.
     */
    fun toJson(): JSONObject = JSONObject().put("id", id).put("name", name).put("text", text)
        .put("instructions", instructions).put("files", JSONArray().also { arr ->
            files.forEach { arr.put(JSONObject().put("name", it.name).put("text", it.text).put("chars", it.text.length)) }
        }).put("at", at)
}
